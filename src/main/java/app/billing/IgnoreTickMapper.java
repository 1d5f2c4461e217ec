/*
 * Maps any timer tick to false and discards the Long value; the shared INSTANCE is what the
 * connecting branch of the connection mapper uses.
 */
package app.billing;

import io.reactivex.functions.Function;

import kotlin.jvm.internal.Intrinsics;

public final class IgnoreTickMapper<T, R> implements Function<T, R> {
    public static final IgnoreTickMapper INSTANCE = new IgnoreTickMapper<>();

    public IgnoreTickMapper() {
    }

    @Override
    public final Object apply(Object t) {
        Intrinsics.checkParameterIsNotNull((Long) t, "it");
        return false;
    }
}
