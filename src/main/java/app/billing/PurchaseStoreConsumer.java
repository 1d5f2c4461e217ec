/*
 * Stores each emitted list of subscriptions locally, handing it to the subscription DAO's
 * replaceAll.
 */
package app.billing;

import app.data.dao.SubscriptionDao;

import java.util.List;

import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

public final class PurchaseStoreConsumer<T> implements Consumer {
    public final BillingManager billingManager;

    public PurchaseStoreConsumer(BillingManager billingManager) {
        this.billingManager = billingManager;
    }

    @Override
    public final void accept(Object t) {
        SubscriptionDao subscriptionDao = this.billingManager.vpnDatabase.getSubscriptionDao();
        List list = (List) t;
        // A null list throws here, after the DAO has already been fetched but before anything is
        // written.
        Intrinsics.checkExpressionValueIsNotNull(list, "it");
        subscriptionDao.replaceAll(list);
    }
}
