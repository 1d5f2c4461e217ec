/*
 * RxJava filter that keeps only true values; false is dropped, and a null value throws instead of
 * counting as false.
 */
package app.billing;

import io.reactivex.functions.Predicate;

import kotlin.jvm.internal.Intrinsics;

public final class TruthyPredicate<T> implements Predicate {
    public static final TruthyPredicate INSTANCE = new TruthyPredicate();

    public TruthyPredicate() {
    }

    @Override
    public final boolean test(Object obj) {
        Boolean value = (Boolean) obj;
        Intrinsics.checkParameterIsNotNull(value, "it");
        return value.booleanValue();
    }
}
