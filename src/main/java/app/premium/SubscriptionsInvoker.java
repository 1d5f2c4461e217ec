package app.premium;

import app.rx.result.Result;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Passes the loaded subscriptions to the presenter as a state change.
 */
public final class SubscriptionsInvoker extends Lambda implements Function1<List, Unit> {
    public final PremiumPresenter presenter;


    /**
     * Wraps the raw list through Result.SubscriptionsMapper before posting, so the presenter only
     * ever receives a SubscriptionsLoaded change.
     */
    @Override public Unit invoke(List subscriptions) {
        presenter.postStateChange(
                new PremiumPresenter.StateChange.SubscriptionsLoaded(Result.SubscriptionsMapper.fromSubscriptions(subscriptions))
        );
        return Unit.INSTANCE;
    }

    public SubscriptionsInvoker(PremiumPresenter presenter) {
        super(1);
        this.presenter = presenter;
    }
}
