/*
 * Receives the remaining upsell duration as a Number and turns it into closability. A positive
 * value, for example 5000, blocks closing and sends StartTimer(5000). Zero or a negative value
 * allows closing again without starting a timer.
 */
package app.premium;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class UpsellTimerHandler extends Lambda implements Function1 {
  public final PremiumPresenter presenter;

  @Override
  public Object invoke(Object o) {
    long duration = ((Number) o).longValue();
    // The screen may only be closed once the remaining duration has run out.
    if (duration > 0L) {
      presenter.postStateChange(new PremiumPresenter.StateChange.ClosabilityChanged(false));
      presenter.sendMessage(new PremiumPresenter.Effect.StartTimer(duration));
    } else {
      presenter.postStateChange(new PremiumPresenter.StateChange.ClosabilityChanged(true));
    }
    return Unit.INSTANCE;
  }

  public UpsellTimerHandler(PremiumPresenter presenter) {
    super(1);
    this.presenter = presenter;
  }
}
