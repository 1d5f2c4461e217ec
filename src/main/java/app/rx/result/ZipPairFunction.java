package app.rx.result;

import io.reactivex.functions.BiFunction;

import kotlin.Pair;

/**
 * A generic zip function that creates a Pair of its arguments
 */
public final class ZipPairFunction<T1, T2, R> implements BiFunction {
    /**
     * Shared stateless instance that pairs its arguments in order as (first, second).
     */
    public static final ZipPairFunction INSTANCE = new ZipPairFunction<>();

    @Override
    public Object apply(Object first, Object second) {
        return new Pair<>(first, second);
    }
}
