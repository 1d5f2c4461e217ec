/*
 * Lets a Kotlin one-argument function serve as an RxJava mapping function, returning whatever the
 * function returns for each item.
 */
package app.billing;

import io.reactivex.functions.Function;

import kotlin.jvm.functions.Function1;

public final class FunctionMapper implements Function {
    public final Function1 function;

    public FunctionMapper(Function1 function) {
        this.function = function;
    }

    @Override
    public final Object apply(Object obj) {
        return this.function.invoke(obj);
    }
}
