/*
 * Subscribe-time hook of a purchase Completable. It posts PurchasingSubscription(true), so the
 * flag is set as soon as the purchase is subscribed, before any result.
 */
package app.premium;

import io.reactivex.functions.Consumer;

public final class PurchaseStartedConsumer<T> implements Consumer {


  public PurchaseStartedConsumer(PremiumPresenter presenter){
    this.presenter = presenter;
  }

  public final PremiumPresenter presenter;

  @Override
  public void accept(Object disposable) {
    presenter.postStateChange(new PremiumPresenter.StateChange.PurchasingSubscription(true));
  }

}
