package app.premium;

import app.rx.result.Result;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Passes the loaded subscriptions to the presenter as a state change.
 */
public final class SubscriptionsInvoker extends Lambda<Unit> implements Function1<List, Unit> {
    public final PremiumPresenter presenter;


    /**
     * Wraps the raw list as content before posting, so the presenter only ever receives a
     * SubscriptionsResult change.
     */
    @Override public Unit invoke(List subscriptions) {
        presenter.postStateChange(
                new PremiumPresenter.StateChange.SubscriptionsResult(Result.Factory.content(subscriptions))
        );
        return Unit.INSTANCE;
    }

    public SubscriptionsInvoker(PremiumPresenter presenter) {
        super(1);
        this.presenter = presenter;
    }
}
