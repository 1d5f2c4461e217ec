/*
 * Maps any non-null input, which it otherwise ignores, to a Completable over the billing manager's
 * connection state. That Completable runs a purchase query for each new truthy value and
 * subscribes on the billing IO scheduler. It ends only when the state stream ends or fails.
 */
package app.connection.presenter;

import app.billing.BillingManager;
import app.billing.PurchaseQueryConsumer;
import app.billing.TruthyPredicate;

import io.reactivex.Completable;
import io.reactivex.functions.Function;

import kotlin.jvm.internal.Intrinsics;

public final class ObserveConnectedStatusFunction<T, R> implements Function {

    public final MainPresenter viewModel;

    public ObserveConnectedStatusFunction(MainPresenter mainPresenter) {
        viewModel = mainPresenter;
    }

    @Override
    public Object apply(Object p1) {
        Intrinsics.checkParameterIsNotNull(p1, "it");
        BillingManager billingManager = viewModel.getBillingRepository();
        Completable purchaseOnSubscribeAutoRefresh = billingManager.observeConnectionState()
                .filter(TruthyPredicate.INSTANCE)
                .distinctUntilChanged()
                .doOnNext(new PurchaseQueryConsumer(billingManager))
                .ignoreElements()
                .subscribeOn(billingManager.ioScheduler);
        Intrinsics.checkExpressionValueIsNotNull(purchaseOnSubscribeAutoRefresh, "observerConnectedStatus(\u2026.subscribeOn(ioScheduler)");
        return purchaseOnSubscribeAutoRefresh;
    }
}
