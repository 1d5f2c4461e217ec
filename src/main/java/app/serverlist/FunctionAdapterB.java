package app.serverlist;

import io.reactivex.functions.Function;
import kotlin.jvm.functions.Function1;

/**
 * Wraps a Kotlin one-argument function for RxJava; used here to map server lists into rows.
 */
public final /* synthetic */ class FunctionAdapterB implements Function {
    public final /* synthetic */ Function1 function;

    public FunctionAdapterB(Function1 function) {
        this.function = function;
    }

    @Override
    public final Object apply(Object o) {
        return function.invoke(o);
    }
}
