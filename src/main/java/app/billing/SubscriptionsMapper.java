/*
 * Converts stored premium subscription entities into PremiumSubscription models, ordered by
 * duration through ServerComparator.
 */
package app.billing;

import app.billing2.PremiumSubscription;
import app.data.entity.PremiumSubscriptionEntity;

import common.Extensions;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class SubscriptionsMapper<T, R> implements Function<T, R> {
    public static final SubscriptionsMapper INSTANCE = new SubscriptionsMapper<>();

    public SubscriptionsMapper() {
    }

    @Override
    public final Object apply(Object t) {
        List list = (List) t;
        Intrinsics.checkParameterIsNotNull(list, "subscriptions");
        // sortedWith returns a new sorted list and leaves the input untouched; an empty input
        // gives an empty result.
        Iterable<PremiumSubscriptionEntity> sorted = CollectionsKt.sortedWith(list, new ServerComparator());
        // The capacity is only a size hint from collectionSizeOrDefault, with 10 as its fallback.
        Collection<PremiumSubscription> subscriptions = new ArrayList(Extensions.collectionSizeOrDefault(sorted, 10));
        for (PremiumSubscriptionEntity entity : sorted) {
            subscriptions.add(PremiumSubscription.companion.fromEntity(entity));
        }
        return subscriptions;
    }
}
