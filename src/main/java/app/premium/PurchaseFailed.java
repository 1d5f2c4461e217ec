/*
 * Error callback of a subscription purchase. It clears the purchasing flag first and then sends
 * ShowError; the error value itself is ignored.
 */
package app.premium;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class PurchaseFailed extends Lambda implements Function1 {
  public final PremiumPresenter presenter;

  @Override
  public Object invoke(Object error) {
    presenter.postStateChange(new PremiumPresenter.StateChange.PurchasingSubscription(false));
    presenter.sendMessage(PremiumPresenter.Effect.ShowError.INSTANCE);
    return Unit.INSTANCE;
  }

  public PurchaseFailed(PremiumPresenter presenter) {
    super(1);
    this.presenter = presenter;
  }
}
