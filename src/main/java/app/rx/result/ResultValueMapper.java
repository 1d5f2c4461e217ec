/*
 * Rx function that ignores each incoming item and returns whatever the owning ResultMapFunction's
 * AtomicReference holds at that moment.
 */
package app.rx.result;

import io.reactivex.functions.Function;

import kotlin.jvm.internal.Intrinsics;

/**
 * Mapper that returns the value held by the owner's reference
 */
public final class ResultValueMapper<T, R> implements Function<T, R> {
    public final ResultMapFunction owner;

    public ResultValueMapper(ResultMapFunction owner) {
        this.owner = owner;
    }

    @Override
    public final Object apply(Object it) {
        Object value = owner.reference.get();
        // An empty reference throws NullPointerException here, which ends the stream with an
        // error.
        if (value == null) {
            Intrinsics.throwNpe();
        }
        return value;
    }
}
