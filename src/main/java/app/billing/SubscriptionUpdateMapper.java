/*
 * For each subscriptions response, waits on the billing manager's reconnection timer tagged
 * updateSubscriptions, then loads the response's subscriptions through UpdateSubscriptionsMapper.
 */
package app.billing;

import app.vpn.network.model.SubscriptionsResponse;

import io.reactivex.functions.Function;

import kotlin.jvm.internal.Intrinsics;

public final class SubscriptionUpdateMapper<T, R> implements Function {
    public final BillingManager billingManager;

    public SubscriptionUpdateMapper(BillingManager billingManager) {
        this.billingManager = billingManager;
    }

    @Override
    public final Object apply(Object obj) {
        SubscriptionsResponse subscriptionsResponse = (SubscriptionsResponse) obj;
        // A null response throws before any timer is started.
        Intrinsics.checkParameterIsNotNull(subscriptionsResponse, "response");
        return this.billingManager.reconnectionTimer("updateSubscriptions").flatMap(new UpdateSubscriptionsMapper(this, subscriptionsResponse));
    }
}
