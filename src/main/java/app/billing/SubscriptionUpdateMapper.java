package app.billing;

import app.vpn.network.model.SubscriptionsResponse;

import l.p.c.h_2;

/**
 * For each server response, waits on the reconnection timer named updateSubscriptions before
 * loading the response's subscriptions.
 */
public final class SubscriptionUpdateMapper<T, R> implements j.a.z.f_2 {
    public final BillingManager repository;

    public SubscriptionUpdateMapper(BillingManager billingManager) {
        this.repository = billingManager;
    }

    @Override
    public final Object a(Object obj) {
        SubscriptionsResponse subscriptionsResponse = (SubscriptionsResponse) obj;
        h_2.d(subscriptionsResponse, "response");
        return BillingManager.reconnectionTimer2(this.repository, "updateSubscriptions").a(new UpdateSubscriptionsMapper(this, subscriptionsResponse));
    }
}
