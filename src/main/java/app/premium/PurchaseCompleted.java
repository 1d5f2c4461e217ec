/*
 * Completion callback of a subscription purchase. It posts PurchasingSubscription(false) to the
 * presenter it holds, which clears the purchasing flag in the view state.
 */
package app.premium;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class PurchaseCompleted extends Lambda implements Function0 {
  public final PremiumPresenter presenter;

  @Override
  public Object invoke() {
    presenter.postStateChange(new PremiumPresenter.StateChange.PurchasingSubscription(false));
    return Unit.INSTANCE;
  }

  public PurchaseCompleted(PremiumPresenter presenter) {
    super(0);
    this.presenter = presenter;
  }
}
