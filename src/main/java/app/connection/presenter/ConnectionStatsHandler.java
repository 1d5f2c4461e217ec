/*
 * Wraps each ConnectionStatistics emission in a NewConnectionStatistics change, posts it to the
 * presenter and returns Unit. A null value throws at the parameter check, before anything is
 * posted.
 */
package app.connection.presenter;

import app.vpn.state.ConnectionStatistics;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ConnectionStatsHandler extends Lambda implements Function1 {

    public final MainPresenter viewModel;

    public ConnectionStatsHandler(MainPresenter mainPresenter) {
        super(1);
        viewModel = mainPresenter;
    }

    @Override
    public Object invoke(Object p1) {
        ConnectionStatistics stats = (ConnectionStatistics) p1;
        Intrinsics.checkParameterIsNotNull(stats, "stats");
        viewModel.postStateChange(new MainPresenter.MainStateChange.NewConnectionStatistics(stats));
        return Unit.INSTANCE;
    }
}
