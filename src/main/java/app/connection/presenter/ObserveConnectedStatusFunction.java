package app.connection.presenter;

import app.billing.BillingManager;
import app.billing.PurchaseQueryConsumer;
import app.billing.TruthyPredicate;

/**
 * Ignores its input and returns a completable that queries purchases whenever billing reports a
 * connected state.
 */
public final class ObserveConnectedStatusFunction<T, R> implements j.a.z.f_2 {

    public final MainPresenter viewModel;

    public ObserveConnectedStatusFunction(MainPresenter mainPresenter) {
        viewModel = mainPresenter;
    }

    @Override
    public Object a(Object p1) {
        l.p.c.h_2.d(p1, "it");
        BillingManager billingManager = viewModel.getBillingRepository();
        // Connected signals are filtered to true, de-duplicated, each triggers a purchase query,
        // and subscription runs on the IO scheduler.
        j.a.b purchaseOnSubscribeAutoRefresh = billingManager.observerConnectedStatus()
                .a(TruthyPredicate.INSTANCE)
                .b()
                .a(new PurchaseQueryConsumer(billingManager))
                .a()
                .a(billingManager.ioScheduler);
        l.p.c.h_2.a(purchaseOnSubscribeAutoRefresh, "observerConnectedStatus(\u2026.subscribeOn(ioScheduler)");
        return purchaseOnSubscribeAutoRefresh;
    }
}
