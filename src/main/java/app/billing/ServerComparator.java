/*
 * Orders premium subscription entities by their durationMonths, boxing both values and delegating
 * to Extensions.compareValues; an argument that is not an entity fails the cast.
 */
package app.billing;

import app.data.entity.PremiumSubscriptionEntity;

import common.Extensions;

import java.util.Comparator;

public final class ServerComparator<T> implements Comparator<T> {
    public ServerComparator() {
    }

    @Override
    public final int compare(T first, T second) {
        return Extensions.compareValues(Integer.valueOf(((PremiumSubscriptionEntity) first).durationMonths), Integer.valueOf(((PremiumSubscriptionEntity) second).durationMonths));
    }
}
