/*
 * Rx Function that ignores its input and returns true; INSTANCE is one shared instance to reuse.
 */
package app.rx.result;

import io.reactivex.functions.Function;

public final class AlwaysTruePredicate<T, R> implements Function<T, R> {
    public static final AlwaysTruePredicate INSTANCE = new AlwaysTruePredicate<>();

    @Override
    public Object apply(Object value) {
        return true;
    }
}
