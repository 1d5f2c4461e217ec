package app.billing;

import app.billing2.PremiumSubscription;
import app.data.entity.PremiumSubscriptionEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import l.p.c.h_2;

public final class SubscriptionsMapper<T, R> implements j.a.z.f_2<T, R> {
    public static final SubscriptionsMapper INSTANCE = new SubscriptionsMapper<>();

    public SubscriptionsMapper() {
    }

    @Override
    public final Object a(Object t) {
        List list = (List) t;
        h_2.d(list, "subscriptions");
        // Sorting happens before mapping, so the resulting list follows the comparator's month
        // order.
        Iterable<PremiumSubscriptionEntity> sorted = l.m.a.a(list, new ServerComparator());
        // The size hint is taken from the iterable, with 10 as the fallback capacity.
        Collection<PremiumSubscription> arrayList = new ArrayList(g.d.a.b.c.q.a.a(sorted, 10));
        for (PremiumSubscriptionEntity premiumSubscription : sorted) {
            arrayList.add(PremiumSubscription.companion.fromEntity(premiumSubscription));
        }
        return arrayList;
    }
}
