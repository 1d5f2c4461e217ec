/*
 * Starts a purchase for the subscription at the selected index of the list it is given, using the
 * Activity and the state snapshot captured at construction. It wires PurchaseStartedConsumer,
 * PurchaseCompleted and PurchaseFailed, so the purchasing flag is set on subscribe and cleared on
 * either outcome.
 */
package app.premium;

import android.app.Activity;

import app.billing.BillingManager;
import app.billing2.PremiumSubscription;
import app.logging.Logger;
import app.rx.RxExtensions;

import io.reactivex.Completable;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SubscribeToSelected extends Lambda implements Function1 {
  public final PremiumPresenter presenter;
  public final PremiumPresenter.ViewState state;
  public final Activity activity;

  @Override
  public Object invoke(Object o) {
    List list = (List) o;
    // getOrNull returns null for -1 or for an index past the end, for example selectedIndex 3 with
    // two items. Both cases land in the logging branch.
    PremiumSubscription subscription = (PremiumSubscription) CollectionsKt.getOrNull(list, state.selectedIndex);
    if (subscription != null) {
      // Disposing the earlier purchase first keeps at most one purchase running for this
      // presenter.
      presenter.purchaseDisposable.dispose();
      BillingManager billingManager = presenter.billingRepository;
      if (billingManager == null) {
        Intrinsics.throwUninitializedPropertyAccessException("billingRepository");
        throw null;
      }
      Completable purchase = billingManager.purchaseSubscription(activity, subscription)
          .doOnSubscribe(new PurchaseStartedConsumer(presenter));
      presenter.purchaseDisposable = RxExtensions.subscribeBy(purchase, new PurchaseCompleted(presenter), new PurchaseFailed(presenter));
    } else {
      Logger.INSTANCE.recordMessage("Cannot find subscription with index " + state.selectedIndex);
    }
    return Unit.INSTANCE;
  }

  public SubscribeToSelected(PremiumPresenter presenter, PremiumPresenter.ViewState state, Activity activity) {
    super(1);
    this.presenter = presenter;
    this.state = state;
    this.activity = activity;
  }
}
