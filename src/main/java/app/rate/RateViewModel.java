package app.rate;

import app.billing.RateRepository;
import app.connection.ui.BaseViewModel;
import app.di.ComponentHolder;
import app.di.DaggerAppComponent;

import l.p.c.h_2;

public final class RateViewModel extends BaseViewModel<RateViewModel.RateState, RateViewModel.RateEvent, RateViewModel.RateEffect, Object> {
    public RateRepository repository;

    public final String screenName = "rate_screen";
    @Override public String getScreenName() {
        return screenName;
    }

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


    @Override public void trackEvent(RateEvent event) {
        h_2.d(event, "event");
        String action;
        switch (event) {
            case CloseClicked: action = "closed";
            break;
            case LaterClicked: action = "later_clicked";
            break;
            case RateClicked: action = "rate_clicked";
            break;
            // Unknown events are not reported; the switch returns before reportEvent.
            default: return;
        }
        BaseViewModel.reportEvent$default(this, action, null, 2, null);
    }

    /**
     * RateClicked and CloseClicked dismiss the prompt and LaterClicked only resets the counter;
     * all three fall through to the Close effect.
     */
    @Override public void handleEvent(RateEvent event, RateState state) {
        h_2.d(event, "event");
        h_2.d(state, "state");
        switch (event) {
            case RateClicked: {
                RateRepository rateRepository = this.repository;
                if (rateRepository == null) {
                    h_2.b("repository");
                    throw null;
                }
                rateRepository.dismissRatePrompt();
                // Rate is sent before Close, so the screen handles both effects in that order.
                sendMessage(RateEffect.Rate);
                break;
            }
            case LaterClicked: {
                RateRepository rateRepository = this.repository;
                if (rateRepository == null) {
                    h_2.b("repository");
                    throw null;
                }
                g.c.a.a.e_2 preferences = rateRepository.settings.preferences;
                // Writing zero restarts the connection count rather than dismissing the prompt, so
                // the prompt can appear again later.
                Integer resetCount = 0;
                // Start counting connections from zero again.
                ((g.c.a.a.d) preferences.a("connections_count", resetCount)).a(resetCount);
                break;
            }
            case CloseClicked: {
                RateRepository rateRepository = this.repository;
                if (rateRepository == null) {
                    h_2.b("repository");
                    throw null;
                }
                rateRepository.dismissRatePrompt();
                break;
            }
            default: return;
        }
        sendMessage(RateEffect.Close);
    }

    public RateViewModel() {
        // The repository is resolved from the Dagger component at construction; a null here fails
        // on first event with the "repository" name.
        this.repository = ((DaggerAppComponent) ComponentHolder.getComponent()).rateRepositoryProvider.get();
    }
}
