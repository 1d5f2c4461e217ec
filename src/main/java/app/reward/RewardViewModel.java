/*
 * Runs the reward-ad screen. startSubscriptions listens to the ads controller's ready and dismiss
 * streams on the view model's scheduler: each ready value goes through AdLoadedHandler and reduce
 * into RewardViewState.isLoaded, and a dismissal runs RewardCloseHandler, which starts any
 * connection parked in the connection manager's vpnData and then closes the screen. UI events are
 * first reported by name, then turned into the OpenPremium or Close effect, or for ViewAdClicked
 * into an immediate ad show. vpnData is shared with the connection manager, and onCleared empties
 * it.
 */
package app.reward;

import app.ads.AdsController;
import app.connection.ui.BaseViewModel;
import app.di.ComponentHolder;
import app.di.DaggerAppComponent;
import app.rx.RxExtensions;
import app.vpn.state.VpnConnectionManager;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class RewardViewModel extends BaseViewModel<RewardViewModel.RewardViewState, RewardViewModel.RewardEvent, RewardViewModel.RewardEffect, RewardViewModel.RewardStateChange> {
    public VpnConnectionManager serviceController;

    public app.ads.AdsController adsController;

    /**
     * Used by RewardCloseHandler to reach the parked connection; throws an uninitialized-property
     * exception instead of returning null.
     */
    public final VpnConnectionManager getServiceController() {
        VpnConnectionManager vpnConnectionManager = serviceController;
        if (vpnConnectionManager != null) {
            return vpnConnectionManager;
        }
        Intrinsics.throwUninitializedPropertyAccessException("serviceController");
        throw null;
    }

    public final String screenName = "reward_screen";
    @Override public String getScreenName() {
        return screenName;
    }

    /**
     * Built with defaults mask 1, so the screen starts with isLoaded false until the first ready
     * value arrives.
     */
    public final RewardViewState state = new RewardViewState(false, 1);
    @Override public RewardViewState getInitialState() {
        return state;
    }

    /**
     * Holds only whether an ad is loaded; equality and toString go by that one flag.
     */
    public final static class RewardViewState {
        public final boolean isLoaded;

        @Override public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (other instanceof RewardViewState) {
                RewardViewState rewardViewState = (RewardViewState) other;
                if (this.isLoaded == rewardViewState.isLoaded) {
                    return true;
                }
            }
            return false;
        }

        @Override public int hashCode() {
            boolean loaded = this.isLoaded;
            if (loaded) {
                return 1;
            }
            return loaded ? 1 : 0;
        }

        @Override public String toString() {
            StringBuilder builder = new StringBuilder("ViewState(isLoaded=");
            builder.append(this.isLoaded);
            builder.append(")");
            return builder.toString();
        }

        public RewardViewState(boolean isLoaded) {
            this.isLoaded = isLoaded;
        }

        // Bit 0 of defaults replaces isLoaded with false.
        public RewardViewState(boolean isLoaded, int defaults) {
            this.isLoaded = (defaults & 1) != 0 ? false : isLoaded;
        }

        public RewardViewState() {
            this(false, 1);
        }


    }
    /**
     * Base type for the changes fed to reduce; AdLoadingStatusChanged is its one subclass, and it
     * uses the marker constructor.
     */
    public abstract static class RewardStateChange {

        public RewardStateChange(DefaultConstructorMarker marker) {
        }

        public RewardStateChange() {
        }

        /**
         * Carries one ready value from the ads stream; reduce copies its isLoaded into the next
         * view state.
         */
        public final static class AdLoadingStatusChanged extends RewardStateChange {
            public final boolean isLoaded;

            @Override public boolean equals(Object other) {
                if (this == other) {
                    return true;
                }
                if (other instanceof AdLoadingStatusChanged) {
                    AdLoadingStatusChanged adLoadingStatusChanged = (AdLoadingStatusChanged) other;
                    if (this.isLoaded == adLoadingStatusChanged.isLoaded) {
                        return true;
                    }
                }
                return false;
            }

            @Override public int hashCode() {
                boolean loaded = this.isLoaded;
                if (loaded) {
                    return 1;
                }
                return loaded ? 1 : 0;
            }

            @Override public String toString() {
                StringBuilder builder = new StringBuilder("AdLoadingStatusChanged(isLoaded=");
                builder.append(this.isLoaded);
                builder.append(")");
                return builder.toString();
            }

            public AdLoadingStatusChanged(boolean isLoaded) {
                super(null);
                this.isLoaded = isLoaded;
            }


        }
    }

    public enum RewardEffect {
        Close,
        OpenPremium
    }

    public enum RewardEvent {
        PremiumClicked,
        CloseClicked,
        ViewAdClicked
    }

    /**
     * prevState is not read: the new state comes from the change alone, so
     * AdLoadingStatusChanged(true) yields RewardViewState(true) whatever came before. Any other
     * change type throws NoWhenBranchMatchedException.
     */
    @Override public RewardViewState reduce(final RewardViewState prevState, final RewardStateChange stateChange) {
        Intrinsics.checkParameterIsNotNull(prevState, "prevState");
        Intrinsics.checkParameterIsNotNull(stateChange, "stateChange");
        if (stateChange instanceof RewardStateChange.AdLoadingStatusChanged) {
            return new RewardViewState(((RewardStateChange.AdLoadingStatusChanged) stateChange).isLoaded);
        }
        throw new NoWhenBranchMatchedException();
    }

    @Override public void onCleared() {
        VpnConnectionManager vpnConnectionManager = serviceController;
        if (vpnConnectionManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("serviceController");
            throw null;
        }
        // Forget the connection that was waiting on the ad.
        vpnConnectionManager.vpnData = null;
        // Clearing happens before the base cleanup runs, so the manager holds no parked connection
        // once this view model is gone.
        super.onCleared();
    }


    @Override public Disposable startSubscriptions() {
        // Both subscriptions are added to this one container, which is returned so the caller can
        // dispose them together.
        CompositeDisposable ads = new CompositeDisposable();
        app.ads.AdsController adsController = this.adsController;
        if (adsController != null) {
            // observeOn moves delivery to the view model's scheduler, so AdLoadedHandler posts its
            // state changes there.
            Observable<Boolean> readyEvents = adsController.readyEvents().observeOn(getScheduler());
            Intrinsics.checkExpressionValueIsNotNull(readyEvents, "adsController\n          \u2026    .observeOn(scheduler)");
            Disposable readyDisposable = RxExtensions.subscribeBy(readyEvents, new AdLoadedHandler(this));
            Intrinsics.checkParameterIsNotNull(ads, "$this$plusAssign");
            Intrinsics.checkParameterIsNotNull(readyDisposable, "disposable");
            ads.add(readyDisposable);
            // The field is read again here; if it is null by now, the method throws after the
            // ready subscription has already been added.
            app.ads.AdsController adsController2 = this.adsController;
            if (adsController2 != null) {
                Observable<Unit> dismissEvents = adsController2.dismissEvents().observeOn(getScheduler());
                Intrinsics.checkExpressionValueIsNotNull(dismissEvents, "adsController\n          \u2026    .observeOn(scheduler)");
                // Each dismissal starts any parked connection and sends Close through
                // RewardCloseHandler.
                Disposable dismissDisposable = RxExtensions.subscribeBy(dismissEvents, new RewardCloseHandler(this));
                Intrinsics.checkParameterIsNotNull(ads, "$this$plusAssign");
                Intrinsics.checkParameterIsNotNull(dismissDisposable, "disposable");
                ads.add(dismissDisposable);
                return ads;
            }
            Intrinsics.throwUninitializedPropertyAccessException("adsController");
            throw null;
        }
        // A null controller at the start throws before anything is subscribed.
        Intrinsics.throwUninitializedPropertyAccessException("adsController");
        throw null;
    }

    @Override public void onUiEventReceived(RewardEvent event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        String action;
        switch (event) {
            case PremiumClicked: action = "premium_clicked";
            break;
            case CloseClicked: action = "close_clicked";
            break;
            case ViewAdClicked: action = "view_ad_clicked";
            break;
            default: return;
        }
        // Mask 2 leaves the second reporting argument at its default, as on the rate screen.
        BaseViewModel.reportEvent$default(this, action, null, 2, null);
    }

    @Override public void onUiEventWithState(RewardEvent event, RewardViewState state) {
        RewardEffect effect;
        Intrinsics.checkParameterIsNotNull(event, "event");
        Intrinsics.checkParameterIsNotNull(state, "state");
        // Reporting in onUiEventReceived and handling here are separate callbacks; this one maps
        // PremiumClicked to OpenPremium and CloseClicked to Close.
        switch (event) {
            case PremiumClicked: effect = RewardEffect.OpenPremium;
            break;
            case CloseClicked: effect = RewardEffect.Close;
            break;
            // ViewAdClicked sends no effect; it only asks the ads controller to show the ad now
            // and returns.
            case ViewAdClicked: {
                app.ads.AdsController adsController = this.adsController;
                if (adsController != null) {
                    // allowShow comes before the zero-delay show; once the ad is dismissed, the
                    // dismiss subscription from startSubscriptions finishes the flow.
                    adsController.allowShow();
                    adsController.showAfterDelay(0L);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("adsController");
                    throw null;
                }
            }
            // Not reached for the three enum values, which all have cases; it would return without
            // sending an effect.
            default: return;
        }
        // Only PremiumClicked and CloseClicked get here.
        sendMessage(effect);
    }

    public RewardViewModel() {
        // Both dependencies come from the app component at construction, before startSubscriptions
        // or any event can read them; the cast requires the component to be a DaggerAppComponent.
        DaggerAppComponent daggerAppComponent = (DaggerAppComponent) ComponentHolder.getComponent();
        this.serviceController = daggerAppComponent.vpnConnectionManagerProvider.get();
        this.adsController = daggerAppComponent.controllerProvider.get();
    }
}
