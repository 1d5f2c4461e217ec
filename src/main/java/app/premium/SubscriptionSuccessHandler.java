/*
 * Handles each emission of the billing success relay by sending ShowSubscriptions and then
 * CloseScreen, in that order. The emitted value is ignored, and closing here does not check
 * canClose.
 */
package app.premium;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class SubscriptionSuccessHandler extends Lambda implements Function1 {
  public final PremiumPresenter presenter;

  @Override
  public Object invoke(Object it) {
    presenter.sendMessage(PremiumPresenter.Effect.ShowSubscriptions.INSTANCE);
    presenter.sendMessage(PremiumPresenter.Effect.CloseScreen.INSTANCE);
    return Unit.INSTANCE;
  }

  public SubscriptionSuccessHandler(PremiumPresenter presenter) {
    super(1);
    this.presenter = presenter;
  }
}
