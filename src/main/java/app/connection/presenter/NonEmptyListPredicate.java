/*
 * RxJava predicate that passes a list only when it has at least one element, so empty lists are
 * dropped; a null list throws instead.
 */
package app.connection.presenter;

import java.util.Collection;
import java.util.List;

import io.reactivex.functions.Predicate;

import kotlin.jvm.internal.Intrinsics;

public final class NonEmptyListPredicate<T> implements Predicate {

    public static final NonEmptyListPredicate INSTANCE = new NonEmptyListPredicate<>();

    @Override
    public boolean test(Object p1) {
        Collection list = (List) p1;
        Intrinsics.checkParameterIsNotNull(list, "it");
        return !list.isEmpty();
    }
}
