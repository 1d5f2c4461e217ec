/*
 * Rx function that ignores its input and returns false; INSTANCE is one shared instance.
 */
package app.rx.result;

import io.reactivex.functions.Function;

public final class AlwaysFalseFunction<T, R> implements Function {
    public static final AlwaysFalseFunction INSTANCE = new AlwaysFalseFunction<>();

    @Override
    public Object apply(Object it) {
        return false;
    }
}
