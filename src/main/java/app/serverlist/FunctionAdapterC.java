package app.serverlist;

import io.reactivex.functions.Function;
import kotlin.jvm.functions.Function1;

/**
 * Wraps a Kotlin one-argument function so it can be used as an RxJava Function.
 */
public final /* synthetic */ class FunctionAdapterC implements Function {
    public final /* synthetic */ Function1 function;

    public FunctionAdapterC(Function1 function) {
        this.function = function;
    }

    @Override
    public final Object apply(Object o) {
        return function.invoke(o);
    }
}
