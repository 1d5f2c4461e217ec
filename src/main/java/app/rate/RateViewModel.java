/*
 * Backs the rate prompt screen, which holds no view state. onUiEventReceived reports each of the
 * three events under its own action name, and onUiEventWithState then acts on it: Rate and Close
 * dismiss the prompt through RateRepository, Later writes zero to the stored connection counter,
 * and all three end by sending the Close effect. The repository is taken from the app component
 * when the view model is built and is read again on every event.
 */
package app.rate;

import app.billing.RateRepository;
import app.connection.ui.BaseViewModel;
import app.di.ComponentHolder;
import app.di.DaggerAppComponent;

import com.f2prateek.rx.preferences2.RxSharedPreferences;

import kotlin.jvm.internal.Intrinsics;

public final class RateViewModel extends BaseViewModel<RateViewModel.RateState, RateViewModel.RateEvent, RateViewModel.RateEffect, Object> {
    public RateRepository repository;

    public final String screenName = "rate_screen";
    @Override public String getScreenName() {
        return screenName;
    }

    /**
     * getInitialState hands back this one instance every time; RateState has no fields, so there
     * is nothing in it to change.
     */
    public final RateState state = new RateState();
    @Override public RateState getInitialState() {
        return state;
    }


    public final static class RateState {
    }


    public enum RateEvent {
        CloseClicked,
        LaterClicked,
        RateClicked
    }
    public enum RateEffect {
        Close,
        Rate
    }


    @Override public void onUiEventReceived(RateEvent event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        String action;
        switch (event) {
            case CloseClicked: action = "closed";
            break;
            case LaterClicked: action = "later_clicked";
            break;
            case RateClicked: action = "rate_clicked";
            break;
            default: return;
        }
        // Mask 2 leaves the second reporting argument at its default, so only the action name is
        // supplied.
        BaseViewModel.reportEvent$default(this, action, null, 2, null);
    }

    @Override public void onUiEventWithState(RateEvent event, RateState state) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        Intrinsics.checkParameterIsNotNull(state, "state");
        switch (event) {
            case RateClicked: {
                RateRepository rateRepository = this.repository;
                // A null repository throws an uninitialized-property exception; the throw null
                // after it is never reached.
                if (rateRepository == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("repository");
                    throw null;
                }
                rateRepository.dismissRatePrompt();
                sendMessage(RateEffect.Rate);
                break;
            }
            case LaterClicked: {
                RateRepository rateRepository = this.repository;
                if (rateRepository == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("repository");
                    throw null;
                }
                RxSharedPreferences preferences = rateRepository.preferences.preferences;
                // The same boxed zero is both the default for a missing key and the value written,
                // so the counter ends at 0 either way.
                Integer resetCount = 0;
                // Start counting connections from zero again.
                preferences.getInteger("connections_count", resetCount).set(resetCount);
                break;
            }
            case CloseClicked: {
                RateRepository rateRepository = this.repository;
                if (rateRepository == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("repository");
                    throw null;
                }
                rateRepository.dismissRatePrompt();
                break;
            }
            default: return;
        }
        // Each of the three events reaches this line, so RateClicked sends Rate first and then
        // Close.
        sendMessage(RateEffect.Close);
    }

    public RateViewModel() {
        this.repository = ((DaggerAppComponent) ComponentHolder.getComponent()).rateRepositoryProvider.get();
    }
}
