package app.billing;

import app.data.dao.SubscriptionDao;

import java.util.List;

import l.p.c.h_2;

/**
 * Replaces every stored subscription with the emitted list, instead of merging it.
 */
public final class PurchaseStoreConsumer<T> implements j.a.z.e_2 {
    public final BillingManager store;

    public PurchaseStoreConsumer(BillingManager billingManager) {
        this.store = billingManager;
    }

    @Override
    public final void b(Object t) {
        SubscriptionDao subscriptionDao = this.store.vpnDatabase.getSubscriptionDao();
        List list = (List) t;
        h_2.a(list, "it");
        subscriptionDao.replaceAll(list);
    }
}
