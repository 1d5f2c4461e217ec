/*
 * Shared zero-argument callback that does nothing and returns Unit; PremiumPresenter passes it as
 * the completion handler of the subscriptions refresh.
 */
package app.premium;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class NoOpCompletion extends Lambda implements Function0 {
  public static final NoOpCompletion INSTANCE = new NoOpCompletion();

  public NoOpCompletion() {
    super(0);
  }

  @Override
  public Object invoke() {
    return Unit.INSTANCE;
  }
}
