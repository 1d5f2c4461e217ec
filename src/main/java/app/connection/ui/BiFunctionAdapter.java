/*
 * Adapts a Kotlin two-argument function to an Rx BiFunction so a method reference such as reduce
 * can drive scan.
 */
package app.connection.ui;

import io.reactivex.functions.BiFunction;

import kotlin.jvm.functions.Function2;

public final class BiFunctionAdapter implements BiFunction {
    public final Function2 function;

    public BiFunctionAdapter(Function2 function) {
        this.function = function;
    }

    @Override
    public final Object apply(Object t, Object u) {
        return this.function.invoke(t, u);
    }
}
