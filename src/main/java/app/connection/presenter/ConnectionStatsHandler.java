package app.connection.presenter;

import app.vpn.state.ConnectionStatistics;

/**
 * Forwards each statistics sample to the presenter state unchanged.
 */
public final class ConnectionStatsHandler extends l.p.c.i_2 implements l.p.b.l_2 {

    public final MainPresenter viewModel;

    public ConnectionStatsHandler(MainPresenter mainPresenter) {
        super(1);
        viewModel = mainPresenter;
    }

    @Override
    public Object a(Object p1) {
        ConnectionStatistics stats = (ConnectionStatistics) p1;
        l.p.c.h_2.d(stats, "stats");
        viewModel.postStateChange(new MainPresenter.MainStateChange.StatisticsChanged(stats));
        return l.l_2.a;
    }
}
