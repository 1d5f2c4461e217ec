/*
 * Returns a new list sorted with ServerTimestampComparator, ordered by lastUpdateTimestamp in the
 * reverse of compareValues' order. The input list is not modified, and a null list throws.
 */
package app.connection.presenter;

import java.util.List;

import io.reactivex.functions.Function;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class ServerSortMapper<T, R> implements Function {

    public static final ServerSortMapper INSTANCE = new ServerSortMapper<>();

    @Override
    public Object apply(Object p1) {
        List list = (List) p1;
        Intrinsics.checkParameterIsNotNull(list, "it");
        return CollectionsKt.sortedWith(list, new ServerTimestampComparator());
    }
}
