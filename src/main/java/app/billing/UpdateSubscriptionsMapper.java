/*
 * Ignores the Unit it receives and returns the billing manager's loadSubscriptions for the
 * subscriptions of the response captured at construction. The manager is reached through the
 * mapper that created this object.
 */
package app.billing;

import app.vpn.network.model.SubscriptionsResponse;

import io.reactivex.functions.Function;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class UpdateSubscriptionsMapper<T, R> implements Function {
    public final SubscriptionUpdateMapper subscriptionUpdateMapper;
    public final SubscriptionsResponse response;

    public UpdateSubscriptionsMapper(SubscriptionUpdateMapper subscriptionUpdateMapper, SubscriptionsResponse subscriptionsResponse) {
        this.subscriptionUpdateMapper = subscriptionUpdateMapper;
        this.response = subscriptionsResponse;
    }

    @Override
    public final Object apply(Object t) {
        // The Unit only marks that the reconnection timer has fired, so its value is never read.
        Intrinsics.checkParameterIsNotNull((Unit) t, "it");
        return this.subscriptionUpdateMapper.billingManager.loadSubscriptions(this.response.subscriptions);
    }
}
