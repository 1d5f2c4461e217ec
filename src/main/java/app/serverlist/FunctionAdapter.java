/*
 * Adapts a Kotlin one-argument function to the RxJava Function interface so that Observable.map
 * can call it; apply just forwards its argument to invoke.
 */
package app.serverlist;

import io.reactivex.functions.Function;
import kotlin.jvm.functions.Function1;

public final class FunctionAdapter implements Function {
    public final Function1 function;

    public FunctionAdapter(Function1 function) {
        this.function = function;
    }

    @Override
    public final Object apply(Object o) {
        return function.invoke(o);
    }
}
