package app.billing;

import app.vpn.network.model.SubscriptionsResponse;

import l.p.c.h_2;

/**
 * Ignores its input value and reloads subscriptions from the stored response once the timer fires.
 */
public final class UpdateSubscriptionsMapper<T, R> implements j.a.z.f_2 {
    public final SubscriptionUpdateMapper repository;
    public final SubscriptionsResponse response;

    public UpdateSubscriptionsMapper(SubscriptionUpdateMapper subscriptionUpdateMapper, SubscriptionsResponse subscriptionsResponse) {
        this.repository = subscriptionUpdateMapper;
        this.response = subscriptionsResponse;
    }

    @Override
    public final Object a(Object t) {
        // The incoming value only has to be non-null.
        h_2.d((l.l_2) t, "it");
        return BillingManager.loadSubscriptions(this.repository.repository, this.response.subscriptions);
    }
}
