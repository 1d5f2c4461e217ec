/*
 * Drives the app-info screen: it turns UI events into analytics reports and navigation actions,
 * and keeps a view state holding the app version and premium flag. startSubscriptions subscribes
 * to the billing manager's premium stream; each distinct value goes through PremiumChangedListener
 * to postStateChange, and reduce folds it into a new ViewState. The billing manager is fetched in
 * the constructor, so it is set before startSubscriptions can run.
 */
package app.info;

import app.billing.BillingManager;
import app.connection.ui.BaseViewModel;
import app.di.ComponentHolder;
import app.di.DaggerAppComponent;
import app.rx.RxExtensions;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AppInfoViewModel
		extends BaseViewModel<AppInfoViewModel.ViewState, AppInfoViewModel.Event, AppInfoViewModel.Action, AppInfoViewModel.StateChange> {

	public final String screenName;
	public BillingManager billingRepository;

	@Override
	public String getScreenName() {
		return screenName;
	}

	/**
	 * Mask 3 sets both default bits, so the initial state holds the default version string and
	 * isPremium false.
	 */
	public final ViewState initialState = new ViewState(null, false, 3);

	@Override
	public ViewState getInitialState() {
		return initialState;
	}

	/**
	 * Maps each event to an analytics name and reports it; an event without a listed name returns
	 * without reporting anything.
	 */
	@Override
	public void onUiEventReceived(Event event) {
		Intrinsics.checkParameterIsNotNull(event, "event");
		String eventName;
		switch (event) {
		case Back:
			eventName = "back_clicked";
			break;
		case RateAppClicked:
			eventName = "rate_app_clicked";
			break;
		case PrivacyPolicyClicked:
			eventName = "privacy_policy_clicked";
			break;
		case PremiumClicked:
			eventName = "premium_clicked";
			break;
		default:
			return;
		}
		BaseViewModel.reportEvent$default(this, eventName, null, 2, null);
	}

	@Override
	public void onUiEventWithState(Event event, ViewState state) {
		Intrinsics.checkParameterIsNotNull(event, "event");
		Intrinsics.checkParameterIsNotNull(state, "state");
		Action action;
		// Every Event constant maps to exactly one Action here; the default branch throws, so an
		// Event added without a case fails instead of silently sending nothing.
		switch (event) {
		case Back:
			action = Action.Back;
			break;
		case RateAppClicked:
			action = Action.OpenRateAppDialog;
			break;
		case PremiumClicked:
			action = Action.OpenPremiumScreen;
			break;
		case PrivacyPolicyClicked:
			action = Action.OpenPrivacyPolicy;
			break;
		default:
			throw new NoWhenBranchMatchedException();
		}
		sendMessage(action);
	}

	@Override
	public ViewState reduce(ViewState prevState, StateChange stateChange) {
		Intrinsics.checkParameterIsNotNull(prevState, "prevState");
		Intrinsics.checkParameterIsNotNull(stateChange, "stateChange");
		// Only premium changes are handled: the version is kept and just the flag is replaced; any
		// other StateChange subclass throws.
		if (stateChange instanceof StateChange.PremiumStatusChanged) {
			return prevState.copy(prevState.appVersion, ((StateChange.PremiumStatusChanged) stateChange).isPremium);
		}
		throw new NoWhenBranchMatchedException();
	}

	// Feeds premium status changes from the billing repository into the view state
	@Override
	public Disposable startSubscriptions() {
		final CompositeDisposable disposables = new CompositeDisposable();
		BillingManager billingManager = this.billingRepository;
		// A null billing manager throws an uninitialized-property exception instead of
		// subscribing.
		if (billingManager == null) {
			Intrinsics.throwUninitializedPropertyAccessException("billingRepository");
			throw null;
		}
		// distinctUntilChanged drops repeated values, so a stream of true, true, false posts only
		// two state changes.
		Observable premiumStatus = billingManager.observePremium().distinctUntilChanged();
		Intrinsics.checkExpressionValueIsNotNull(premiumStatus, "billingRepository\n      …  .distinctUntilChanged()");
		Disposable disposable = RxExtensions.subscribeBy(premiumStatus, new PremiumChangedListener(this));
		Intrinsics.checkParameterIsNotNull(disposables, "$this$plusAssign");
		Intrinsics.checkParameterIsNotNull(disposable, "disposable");
		disposables.add(disposable);
		// Returning the composite lets the caller dispose every subscription made here with one
		// call.
		return disposables;
	}

	/**
	 * Pulls the billing manager from the component held by ComponentHolder, so that component must
	 * exist before this view model is built.
	 */
	public AppInfoViewModel() {
		this.screenName = "app_info_screen";
		this.billingRepository = ((DaggerAppComponent) ComponentHolder.getComponent()).billingManagerProvider.get();
	}

	public static enum Action {
		Back,
		OpenRateAppDialog,
		OpenPrivacyPolicy,
		OpenPremiumScreen
	}

	public static enum Event {
		Back,
		RateAppClicked,
		PrivacyPolicyClicked,
		PremiumClicked
	}

	public final static class ViewState {
		public final String appVersion;
		public final boolean isPremium;

		public ViewState(String appVersion, boolean isPremium) {
			Intrinsics.checkParameterIsNotNull(appVersion, "appVersion");
			this.appVersion = appVersion;
			this.isPremium = isPremium;
		}

		/**
		 * Passes null with mask 3; bit 1 swaps the null for the default version before the null
		 * check runs, so this constructor does not throw.
		 */
		public ViewState() {
			this(null, false, 3);
		}

		// Bits set in mask replace the matching argument with its default value
		public ViewState(String appVersion, boolean isPremium, int mask) {
			// For example mask 2 keeps the given version but forces isPremium to false, while mask
			// 0 uses both arguments as passed.
			if ((mask & 1) != 0) {
				appVersion = "1.3.0";
			}
			Intrinsics.checkParameterIsNotNull(appVersion, "appVersion");
			if ((mask & 2) != 0) {
				isPremium = false;
			}
			this.appVersion = appVersion;
			this.isPremium = isPremium;
		}

		public final ViewState copy(String appVersion, boolean isPremium) {
			Intrinsics.checkParameterIsNotNull(appVersion, "appVersion");
			return new ViewState(appVersion, isPremium);
		}

		@Override
		public boolean equals(Object other) {
			if (this == other) return true;
			if (!(other instanceof ViewState)) return false;
			ViewState that = (ViewState) other;
			return Intrinsics.areEqual(this.appVersion, that.appVersion) && this.isPremium == that.isPremium;
		}

		@Override
		public int hashCode() {
			String appVersion = this.appVersion;
			// The version hash is multiplied by 31 and the premium bit added, so states that are
			// equal under equals hash alike.
			int hashCode = (appVersion != null ? appVersion.hashCode() : 0) * 31;
			return hashCode + (this.isPremium ? 1 : 0);
		}

		public String toString() {
			return "ViewState(appVersion=" + this.appVersion + ", isPremium=" + this.isPremium + ")";
		}
	}

	public abstract static class StateChange {
		public StateChange(DefaultConstructorMarker marker) {
		}

		public StateChange() {
		}

		public final static class PremiumStatusChanged extends StateChange {
			public final boolean isPremium;

			public PremiumStatusChanged(boolean isPremium) {
				super(null);
				this.isPremium = isPremium;
			}

			@Override
			public boolean equals(Object other) {
				if (this == other) return true;
				if (!(other instanceof PremiumStatusChanged)) return false;
				PremiumStatusChanged that = (PremiumStatusChanged) other;
				return this.isPremium == that.isPremium;
			}

			@Override
			public int hashCode() {
				return this.isPremium ? 1 : 0;
			}

			public String toString() {
				return "PremiumStatusChanged(isPremium=" + this.isPremium + ")";
			}
		}
	}
}
