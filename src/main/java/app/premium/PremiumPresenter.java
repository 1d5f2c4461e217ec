/*
 * Drives the premium screen as a state machine: UI events are reported with reportEvent and then
 * turned into StateChange values or one-off Effect messages, and reduce folds each StateChange
 * into an immutable ViewState. startSubscriptions starts a network refresh, hands each non-empty
 * stored subscription list to SubscriptionsInvoker, closes the screen when the billing success
 * relay emits and, only on upsell screens, gates closing behind a timer. The refresh and the
 * current purchase each sit in their own disposable field, so a retry or a new Subscribe can
 * restart them; the streams started together are returned in one CompositeDisposable. isUpsell is
 * fixed at construction because every reduce branch keeps it.
 */
package app.premium;

import android.app.Activity;

import app.billing.BillingManager;
import app.billing.PremiumUpsellMapper;
import app.billing.SubscriptionsMapper;
import app.billing.PurchaseStoreConsumer;
import app.billing.SubscriptionUpdateMapper;
import app.billing2.PremiumSubscription;
import app.connection.ui.BaseViewModel;
import app.di.ComponentHolder;
import app.di.DaggerAppComponent;
import app.rx.RxExtensions;
import app.rx.result.Result;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.functions.Consumer;

import java.util.Collection;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Presenter for the premium screen. Events are first reported in onUiEventReceived and then acted
 * on in onUiEventWithState. Every state update goes through postStateChange and reduce.
 */
public final class PremiumPresenter
    extends BaseViewModel<PremiumPresenter.ViewState, PremiumPresenter.PremiumEvent, PremiumPresenter.Effect, PremiumPresenter.StateChange> {

  @Override public ViewState getInitialState() {
    return initialState;
  }

  public final ViewState initialState;

  public PremiumPresenter(boolean isUpsell) {
    // Mask 30 fills isInitialLoading, isPurchasingSubscription, subscriptions and selectedIndex
    // with their defaults. An upsell screen therefore starts as (isUpsell=true,
    // isInitialLoading=true, not purchasing, subscriptions loading, selectedIndex=-1,
    // canClose=false). A regular screen differs only in isUpsell=false and canClose=true.
    initialState = new ViewState(isUpsell, false, false, null, 0, !isUpsell, 30);
    screenName = "premium_screen";
    // Both handles start out already disposed, so the first loadSubscriptions and the first
    // purchase can call dispose on them without a null check.
    subscriptionsDisposable = Disposables.disposed();
    purchaseDisposable = Disposables.disposed();
    // The BillingManager is taken from the app component at construction. Each use below checks
    // the field again and throws an uninitialized-property error if it is null at that point.
    billingRepository = ((DaggerAppComponent) ComponentHolder.getComponent()).billingManagerProvider.get();
  }

  @Override public String getScreenName() {
    return screenName;
  }

  public final String screenName;

  /**
   * Holds only the refresh most recently started by loadSubscriptions. It is not part of the
   * composite returned by startSubscriptions, so onCleared disposes it separately.
   */
  public Disposable subscriptionsDisposable;

  /**
   * Holds the current purchase. SubscribeToSelected disposes and replaces it, and onCleared
   * disposes it.
   */
  public Disposable purchaseDisposable;

  /**
   * Read directly by SubscribeToSelected, which repeats the same null check before starting a
   * purchase.
   */
  public BillingManager billingRepository;

  /**
   * Restarts the network refresh. Any refresh still in flight is disposed first, so a retry does
   * not overlap the earlier request.
   */
  public final void loadSubscriptions() {
    subscriptionsDisposable.dispose();
    BillingManager billingManager = billingRepository;
    if (billingManager == null) {
      Intrinsics.throwUninitializedPropertyAccessException("billingRepository");
      throw null;
    }
    // The fetched list goes through SubscriptionUpdateMapper and PurchaseStoreConsumer, and
    // ignoreElement then drops it. All of this work is subscribed on the billing IO scheduler.
    Completable refresh = RxExtensions.withRetry(billingManager.vpnApi.getSubscriptions(), null, 0, 0L, 7)
        .flatMap(new SubscriptionUpdateMapper(billingManager))
        .doOnSuccess(new PurchaseStoreConsumer(billingManager))
        .ignoreElement()
        .subscribeOn(billingManager.ioScheduler);
    // Loading is posted on subscription, not on success. A success posts nothing here, because the
    // list reaches the state only through the stored-subscriptions stream started in
    // startSubscriptions.
    Completable withLoading = refresh.doOnSubscribe(new Consumer<Disposable>() {

      @Override public void accept(Disposable disposable) {
        PremiumPresenter.this.postStateChange(
            new StateChange.SubscriptionsResult(Result.Factory.loading()));
      }
    });
    // An error is only shown while no subscriptions have been loaded yet.
    final class RefreshErrorHandler extends Lambda implements Function1 {
      @Override public Object invoke(Object o) {
        Throwable error = (Throwable) o;
        if (!getState().subscriptions.isContent()) {
          postStateChange(new StateChange.SubscriptionsResult(Result.Factory.error(error)));
          // Also sets canClose to true, so the close and back buttons work after a failed first
          // load, even on an upsell screen.
          postStateChange(new StateChange.ClosabilityChanged(true));
        }
        return Unit.INSTANCE;
      }

      RefreshErrorHandler() {
        super(1);
      }
    }
    // NoOpCompletion ignores completion. The new handle replaces the one disposed at the top of
    // this method.
    subscriptionsDisposable = RxExtensions.subscribeBy(withLoading, NoOpCompletion.INSTANCE, new RefreshErrorHandler());
  }

  /**
   * Starts the refresh and the long-lived streams. The returned composite owns the stored-list,
   * success and timer streams but not the refresh, which stays in subscriptionsDisposable.
   */
  @Override public Disposable startSubscriptions() {
    loadSubscriptions();
    CompositeDisposable disposables = new CompositeDisposable();
    BillingManager billingManager = billingRepository;
    if (billingManager == null) {
      Intrinsics.throwUninitializedPropertyAccessException("billingRepository");
      throw null;
    }
    Observable<List<PremiumSubscription>> storedSubscriptions = billingManager.vpnDatabase.getSubscriptionDao().observeAll()
        .map(SubscriptionsMapper.INSTANCE).subscribeOn(billingManager.ioScheduler);
    // Empty emissions are dropped, so an empty table never reaches SubscriptionsInvoker, and this
    // stream leaves the current subscriptions result untouched.
    Observable<List<PremiumSubscription>> nonEmptySubscriptions = storedSubscriptions.filter(NonEmptyFilter.INSTANCE);
    disposables.add(RxExtensions.subscribeBy(nonEmptySubscriptions, new SubscriptionsInvoker(this)));
    BillingManager successBillingManager = billingRepository;
    if (successBillingManager == null) {
      Intrinsics.throwUninitializedPropertyAccessException("billingRepository");
      throw null;
    }
    // hide() exposes the relay only as an Observable. SubscriptionSuccessHandler handles each
    // emission by showing the subscriptions and closing the screen.
    Observable<Unit> subscriptionSuccess = successBillingManager.successRelay.hide();
    disposables.add(RxExtensions.subscribeBy(subscriptionSuccess, new SubscriptionSuccessHandler(this)));
    Disposable timerDisposable;
    // No reduce branch changes isUpsell, so reading it once here is enough. Non-upsell screens add
    // an empty disposable and keep canClose=true from the initial state.
    if (!getState().isUpsell) {
      timerDisposable = Disposables.empty();
    } else {
      BillingManager timerBillingManager = billingRepository;
      if (timerBillingManager == null) {
        Intrinsics.throwUninitializedPropertyAccessException("billingRepository");
        throw null;
      }
      // distinctUntilChanged skips repeated premium values. switchMap drops the previous duration
      // stream whenever the premium value changes, so only the latest mapping feeds
      // UpsellTimerHandler.
      Observable<Long> upsellDuration = timerBillingManager.observePremium().distinctUntilChanged()
          .switchMap(new PremiumUpsellMapper(timerBillingManager)).subscribeOn(timerBillingManager.ioScheduler);
      timerDisposable = RxExtensions.subscribeBy(upsellDuration, new UpsellTimerHandler(this));
    }
    disposables.add(timerDisposable);
    return disposables;
  }

  /**
   * The refresh and purchase handles live outside the composite, so they are disposed here before
   * delegating to the base class.
   */
  @Override public void onCleared() {
    subscriptionsDisposable.dispose();
    purchaseDisposable.dispose();
    super.onCleared();
  }

  /**
   * Only reports analytics; no state change or effect is produced here. can_close and is_upsell
   * are read from the current state, so a close or back click is reported even when canClose is
   * false and nothing closes.
   */
  @Override public void onUiEventReceived(PremiumEvent event) {
    if (event instanceof PremiumEvent.SelectIndex) {
      reportEvent("subscription_selected",
          new Pair[]{new Pair<>("index",
          String.valueOf(((PremiumEvent.SelectIndex) event).index))});
    } else if (Intrinsics.areEqual(event, PremiumEvent.CloseClicked.INSTANCE)) {
      reportEvent("closed",
          new Pair[]{new Pair<>("can_close",
          String.valueOf(getState().canClose))});
    } else if (event instanceof PremiumEvent.Subscribe) {
      reportEvent("subscribe_button_clicked",
          new Pair[]{new Pair<>("is_upsell",
          String.valueOf(getState().isUpsell))});
    } else if (Intrinsics.areEqual(event, PremiumEvent.RetryClicked.INSTANCE)) {
      BaseViewModel.reportEvent$default(this, "retry_button_clicked",
          null, 2, null);
    } else if (Intrinsics.areEqual(event, PremiumEvent.PlayStoreOpened.INSTANCE)) {
      BaseViewModel.reportEvent$default(this, "play_store_subs_opened",
          null, 2, null);
    } else if (Intrinsics.areEqual(event, PremiumEvent.BackClicked.INSTANCE)) {
      reportEvent("back_clicked",
          new Pair[]{new Pair<>("can_close",
          String.valueOf(getState().canClose))});
    }
  }

  /**
   * Acts on the state snapshot passed in rather than on getState(). Each branch returns after
   * handling its event, and any event not listed is ignored.
   */
  @Override public void onUiEventWithState(PremiumEvent event, ViewState state) {
    if (event instanceof PremiumEvent.SelectIndex) {
      // The index is not range-checked. An index past the end of the list leaves
      // selectedSubscription null, and a later Subscribe only logs a message.
      postStateChange(new StateChange.IndexSelected(((PremiumEvent.SelectIndex)event).index));
      return;
    }
    if (event instanceof PremiumEvent.CloseClicked) {
      // Close and back behave the same way: without canClose, the click is dropped with no effect.
      if (state.canClose) sendMessage(Effect.CloseScreen.INSTANCE);
      return;
    }
    if (event instanceof PremiumEvent.Subscribe) {
      Activity activity = ((PremiumEvent.Subscribe) event).activity;
      // The purchase starts only through ifContent. SubscribeToSelected looks up the snapshot's
      // selectedIndex in the list it receives and uses the Activity to launch billing.
      state.subscriptions.ifContent(new SubscribeToSelected(this, state, activity));
      return;
    }
    if (Intrinsics.areEqual(event, PremiumEvent.RetryClicked.INSTANCE)) {
      // Retry reloads only from the error state. While subscriptions are loading or showing
      // content, the click does nothing.
      if (state.subscriptions.isError()) loadSubscriptions();
      return;
    }
    if (Intrinsics.areEqual(event, PremiumEvent.PlayStoreOpened.INSTANCE)) {
      sendMessage(Effect.OpenPlayStore.INSTANCE);
      return;
    }
    if (Intrinsics.areEqual(event, PremiumEvent.BackClicked.INSTANCE)) {
      if (state.canClose) sendMessage(Effect.CloseScreen.INSTANCE);
      return;
    }
  }

  /**
   * Each branch rebuilds ViewState through copyWith$default with a mask that keeps every field
   * except the one or ones the change sets. The placeholder arguments (false, null, 0) in masked
   * positions are discarded.
   */
  @Override public ViewState reduce(ViewState state, StateChange stateChange) {
    if (stateChange instanceof StateChange.IndexSelected) {
      // Mask 47 leaves only selectedIndex (bit 16) open. For example, index 2 on a three-item list
      // also sets selectedSubscription to the third item.
      return ViewState.copyWith$default(state, false, false, false, null, ((StateChange.IndexSelected) stateChange).index, false, 47);
    }
    if (stateChange instanceof StateChange.SubscriptionsResult) {
      Result<List<PremiumSubscription>> result = ((StateChange.SubscriptionsResult) stateChange).subs;
      int noSubscriptions;
      Collection collection = result.getValueOrNull();
      // No data or an empty list gives selectedIndex=-1. Any non-empty list resets the selection
      // to the first item (0).
      if (collection == null || collection.isEmpty()) noSubscriptions = 1; else noSubscriptions = 0;
      // Mask 37 keeps isUpsell, isPurchasingSubscription and canClose. isInitialLoading keeps its
      // old value only while the result is loading. It becomes false once any non-loading result
      // arrives, and later loading results cannot turn it back on.
      return ViewState.copyWith$default(state, false, result.isLoading() ? state.isInitialLoading : false, false, result, noSubscriptions != 0 ? -1 : 0, false, 37);
    }
    if (stateChange instanceof StateChange.PurchasingSubscription) {
      // Mask 59 leaves only isPurchasingSubscription (bit 4) open.
      return ViewState.copyWith$default(state, false, false, ((StateChange.PurchasingSubscription) stateChange).isPurchasing, null, 0, false, 59);
    }
    if (stateChange instanceof StateChange.ClosabilityChanged) {
      // Mask 31 leaves only canClose (bit 32) open.
      return ViewState.copyWith$default(state, false, false, false, null, 0, ((StateChange.ClosabilityChanged) stateChange).canClose, 31);
    }
    // A new StateChange subclass needs its own branch here, or posting it throws.
    throw new NoWhenBranchMatchedException();
  }

  /**
   * State updates applied by reduce. Each subclass is a value type whose equals and hashCode
   * compare its single field.
   */
  public static abstract class StateChange {
    /**
     * Subclasses call this constructor with null; the marker argument is not used.
     */
    public StateChange(DefaultConstructorMarker marker) {}

    public StateChange() {}

    /**
     * Posted by the refresh error handler and by UpsellTimerHandler to set canClose.
     */
    public static final class ClosabilityChanged extends StateChange {
      public ClosabilityChanged(boolean canClose) {
        super(null);
        this.canClose = canClose;
      }

      public int hashCode() {
        return canClose ? 1 : 0;
      }

      public boolean equals(Object object) {
        if (this == object) return true;
        if (object instanceof ClosabilityChanged) {
          return canClose == ((ClosabilityChanged)object).canClose;
        }
        return false;
      }

      public String toString() {
        return "ClosabilityChanged(canClose=" + canClose + ")";
      }

      public final boolean canClose;
    }

    /**
     * Posted with true by PurchaseStartedConsumer when a purchase is subscribed, and with false by
     * PurchaseCompleted or PurchaseFailed.
     */
    public static final class PurchasingSubscription extends StateChange {
      public PurchasingSubscription(boolean isPurchasing) {
        super(null);
        this.isPurchasing = isPurchasing;
      }

      public int hashCode() {
        return isPurchasing ? 1 : 0;
      }

      public boolean equals(Object object) {
        if (this == object) return true;
        if (object instanceof PurchasingSubscription) {
          return isPurchasing == ((PurchasingSubscription)object).isPurchasing;
        }
        return false;
      }

      public String toString() {
        return "PurchasingSubscription(isPurchasing=" + isPurchasing + ")";
      }

      public final boolean isPurchasing;
    }

    /**
     * Posted with a loading result when a refresh is subscribed, and with an error result when a
     * refresh fails before any content. subs must not be null when posted, because reduce calls
     * getValueOrNull on it.
     */
    public static final class SubscriptionsResult extends StateChange {
      public SubscriptionsResult(Result<List<PremiumSubscription>> result) {
        super(null);
        subs = result;
      }

      public int hashCode() {
        Result<List<PremiumSubscription>> result = subs;
        if (result != null) {
          return result.hashCode();
        }
        return 0;
      }

      public boolean equals(Object object) {
        if (this == object) return true;
        if (object instanceof SubscriptionsResult) {
          return Intrinsics.areEqual(subs, ((SubscriptionsResult)object).subs);
        }
        return false;
      }

      public String toString() {
        return "SubscriptionsResult(subs=" + subs + ")";
      }

      public final Result<List<PremiumSubscription>> subs;
    }

    /**
     * Posted for each SelectIndex event, with the index passed through unchecked.
     */
    public static final class IndexSelected extends StateChange {
      public IndexSelected(int index) {
        super(null);
        this.index = index;
      }

      public int hashCode() {
        return Integer.hashCode(index);
      }

      public boolean equals(Object object) {
        if (this == object) return true;
        if (object instanceof IndexSelected) {
          return index == ((IndexSelected)object).index;
        }
        return false;
      }

      public String toString() {
        return "IndexSelected(index=" + index + ")";
      }

      public final int index;
    }
  }

  /**
   * Immutable screen state. selectedSubscription is derived in the constructor and left out of
   * equals and hashCode, which compare only the six stored fields.
   */
  public static final class ViewState {
    public ViewState() {
      // Mask 63 replaces all six arguments with the defaults listed at the masked constructor.
      this(false, false, false, null, 0, false, 63);
    }

    /**
     * Folds the six stored fields with the usual 31 multiplier, in constructor order. A null
     * subscriptions contributes 0.
     */
    public int hashCode() {
      boolean temp;
      temp = isUpsell;
      int _result = (temp ? 1 : 0) * 31;
      temp = isInitialLoading;
      _result = (_result + (temp ? 1 : 0)) * 31;
      temp = isPurchasingSubscription;
      int result = (_result + (temp ? 1 : 0)) * 31;
      Result<List<PremiumSubscription>> subscriptionsResult = subscriptions;
      result += subscriptionsResult != null ? subscriptionsResult.hashCode() : 0;
      result = result * 31 + Integer.hashCode(selectedIndex);
      temp = canClose;
      return result * 31 + (temp ? 1 : 0);
    }

    public boolean equals(Object object) {
      if (this == object) return true;
      if (object instanceof ViewState) {
        ViewState other = (ViewState)object;
        if (isUpsell == other.isUpsell) if (isInitialLoading == other.isInitialLoading)
          if (isPurchasingSubscription == other.isPurchasingSubscription)
            if (Intrinsics.areEqual(subscriptions, other.subscriptions))
              if (selectedIndex == other.selectedIndex)
                if (canClose == other.canClose) return true;
        return false;
      }
      return false;
    }

    public String toString() {
      return "ViewState(isUpsell=" + isUpsell +
          ", isInitialLoading=" + isInitialLoading +
          ", isPurchasingSubscription=" + isPurchasingSubscription +
          ", subscriptions=" + subscriptions +
          ", selectedIndex=" + selectedIndex +
          ", canClose=" + canClose + ")";
    }

    public final ViewState copy(boolean isUpsell,
        boolean isInitialLoading,
        boolean isPurchasingSubscription,
        Result<List<PremiumSubscription>> subscriptions,
        int selectedIndex,
        boolean canClose) {
      return new ViewState(isUpsell, isInitialLoading, isPurchasingSubscription, subscriptions, selectedIndex, canClose);
    }

    // Each set bit in mask keeps the matching value of viewState instead of the passed one.
    public static ViewState copyWith$default(ViewState viewState, boolean isUpsell, boolean isInitialLoading, boolean isPurchasingSubscription, Result subscriptions, int selectedIndex, boolean canClose, int mask) {
      if ((mask & 1) != 0) {
        isUpsell = viewState.isUpsell;
      }
      if ((mask & 2) != 0) {
        isInitialLoading = viewState.isInitialLoading;
      }
      if ((mask & 4) != 0) {
        isPurchasingSubscription = viewState.isPurchasingSubscription;
      }
      if ((mask & 8) != 0) {
        subscriptions = viewState.subscriptions;
      }
      if ((mask & 16) != 0) {
        selectedIndex = viewState.selectedIndex;
      }
      if ((mask & 32) != 0) {
        canClose = viewState.canClose;
      }
      // copy goes through the main constructor, so selectedSubscription is recomputed for the new
      // list and index rather than copied.
      return viewState.copy(isUpsell, isInitialLoading, isPurchasingSubscription, subscriptions, selectedIndex, canClose);
    }

    /**
     * subscriptions must not be null, because getValueOrNull is called on it. The masked
     * constructor swaps a null for a loading result only when bit 8 is set.
     */
    public ViewState(boolean isUpsell, boolean isInitialLoading, boolean isPurchasingSubscription, Result<List<PremiumSubscription>> subscriptions, int selectedIndex, boolean canClose) {
      this.isUpsell = isUpsell;
      this.isInitialLoading = isInitialLoading;
      this.isPurchasingSubscription = isPurchasingSubscription;
      this.canClose = canClose;
      this.subscriptions = subscriptions;
      this.selectedIndex = selectedIndex;
      List<PremiumSubscription> subscriptionsList = subscriptions.getValueOrNull();
      // getOrNull yields null for index -1 or an index past the end, for example selectedIndex 0
      // on an empty list. It is also null when the result holds no list.
      selectedSubscription = subscriptionsList != null ? CollectionsKt.getOrNull(subscriptionsList, selectedIndex) : null;
    }

    // Each set bit in mask replaces the matching argument with its default.
    public ViewState(boolean isUpsell, boolean isInitialLoading, boolean isPurchasingSubscription, Result subscriptions, int selectedIndex, boolean canClose, int mask) {
      // Defaults: isUpsell false, isInitialLoading true, isPurchasingSubscription false,
      // subscriptions loading, selectedIndex -1, canClose true.
      this((mask & 1) != 0 ? false : isUpsell, (mask & 2) != 0 ? true : isInitialLoading, (mask & 4) != 0 ? false : isPurchasingSubscription,
          (mask & 8) != 0 ? Result.Factory.loading() : subscriptions,
          (mask & 16) != 0 ? -1 : selectedIndex, (mask & 32) != 0 ? true : canClose);
    }

    public final boolean canClose;



    public final boolean isInitialLoading;

    public final boolean getIsInitialLoading() {
      return isInitialLoading;
    }

    public final boolean isPurchasingSubscription;

    public final boolean isUpsell;

    /**
     * Null unless the result holds a list with an item at selectedIndex. SubscribeToSelected does
     * its own lookup instead of reading this field.
     */
    public final PremiumSubscription selectedSubscription;

    /**
     * -1 means nothing is selected. reduce sets it whenever a result carries no non-empty list,
     * and it is also the default.
     */
    public final int selectedIndex;

    public final Result<List<PremiumSubscription>> subscriptions;
  }

  /**
   * UI inputs. The parameterless events are singletons compared by identity through INSTANCE,
   * while Subscribe and SelectIndex compare their single field.
   */
  public static abstract class PremiumEvent {
    public PremiumEvent(DefaultConstructorMarker marker) {}

    public PremiumEvent() {}

    public static final class BackClicked extends PremiumEvent {
      public static final BackClicked INSTANCE;
      static {
          INSTANCE = new BackClicked();
      }

      public BackClicked() {
        super(null);
      }
    }

    public static final class PlayStoreOpened extends PremiumEvent {
      public static final PlayStoreOpened INSTANCE;

      static {
        INSTANCE = new PlayStoreOpened();
      }

      public PlayStoreOpened() {
        super(null);
      }
    }

    public static final class RetryClicked extends PremiumEvent {
      public static final RetryClicked INSTANCE;
      static {
        INSTANCE = new RetryClicked();
      }

      public RetryClicked() {
        super(null);
      }
    }

    /**
     * Carries the Activity passed to purchaseSubscription. Two Subscribe events are equal when
     * their activities are equal.
     */
    public static final class Subscribe extends PremiumEvent {
      public Subscribe(Activity activity) {
        super(null);
        this.activity = activity;
      }

      public int hashCode() {
        Activity activity = this.activity;
        return activity != null ? activity.hashCode() : 0;
      }

      public boolean equals(Object object) {
        if (this == object) return true;
        if (object instanceof Subscribe) {
          return (Intrinsics.areEqual(activity, ((Subscribe)object).activity));
        }
        return false;
      }

      public String toString() {
        return "Subscribe(activity=" + activity + ")";
      }

      public final Activity activity;
    }

    public static final class SelectIndex extends PremiumEvent {
      public SelectIndex(int index) {
        super(null);
        this.index = index;
      }

      public int hashCode() {
        return Integer.hashCode(index);
      }

      public boolean equals(Object object) {
        if (this == object) return true;
        if (object instanceof SelectIndex) {
          return index == ((SelectIndex)object).index;
        }
        return false;
      }

      public String toString() {
        return "SelectIndex(index=" + index + ")";
      }

      public final int index;
    }

    public static final class CloseClicked extends PremiumEvent {
      public static final CloseClicked INSTANCE;

      static {
        INSTANCE = new CloseClicked();
      }

      public CloseClicked() {
        super(null);
      }
    }
  }

  /**
   * One-off messages sent with sendMessage; none of them is stored in ViewState.
   */
  public static abstract class Effect  {
    public Effect(DefaultConstructorMarker marker) {}

    public Effect() {}

    /**
     * Sent by UpsellTimerHandler with the positive remaining duration it received, unchanged.
     */
    public static final class StartTimer extends Effect  {
      public StartTimer(long durationMs) {
        super(null);
        this.durationMs = durationMs;
      }

      public int hashCode() {
        return Long.hashCode(durationMs);
      }

      public boolean equals(Object object) {
        if (this == object) return true;
        if (object instanceof StartTimer) {
          return durationMs == ((StartTimer)object).durationMs;
        }
        return false;
      }

      public String toString() {
        return "StartTimer(durationMs=" + durationMs + ")";
      }

      public final long durationMs;
    }

    /**
     * Sent just before CloseScreen when the billing success relay emits.
     */
    public static final class ShowSubscriptions extends Effect {
      public static final ShowSubscriptions INSTANCE;

      static {
        INSTANCE = new ShowSubscriptions();
      }

      public ShowSubscriptions() {
        super(null);
      }
    }

    /**
     * Sent by PurchaseFailed after the purchasing flag is cleared.
     */
    public static final class ShowError extends Effect  {
      public static final ShowError INSTANCE;

      static {
        INSTANCE = new ShowError();
      }

      public ShowError() {
        super(null);
      }
    }

    /**
     * Sent for each PlayStoreOpened event, with no state check.
     */
    public static final class OpenPlayStore extends Effect  {
      public static final OpenPlayStore INSTANCE;

      static {
        INSTANCE = new OpenPlayStore();
      }

      public OpenPlayStore() {
        super(null);
      }
    }

    /**
     * Sent on close or back only when canClose is true, and on billing success without that check.
     */
    public static final class CloseScreen extends Effect  {
      public static final CloseScreen INSTANCE;
      static {
        INSTANCE = new CloseScreen();
      }
      public CloseScreen() {
        super(null);
      }
    }
  }
}
