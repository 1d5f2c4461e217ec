package app.connection.presenter;

import app.vpn.state.VpnState;

/**
 * Publishes each VPN state and adds the per-state side effects.
 */
public final class ConnectionStateEventHandler extends l.p.c.i_2 implements l.p.b.l_2 {

    public final MainPresenter viewModel;

    public ConnectionStateEventHandler(MainPresenter mainPresenter) {
        super(1);
        viewModel = mainPresenter;
    }

    @Override
    public Object a(Object p1) {
        l.f_2 pair = (l.f_2) p1;
        VpnState state = (VpnState) pair.a;
        boolean isPremium = (Boolean) pair.b;
        l.p.c.h_2.a(state, "state");
        viewModel.postStateChange(new MainPresenter.MainStateChange.ServiceStateChanged(state));
        // Disconnected resets statistics; Connected may show ads, depending on premium; other
        // states only post the state.
        switch (state) {
            case Disconnected:
                viewModel.postStateChange(MainPresenter.MainStateChange.StatisticsReset.INSTANCE);
                break;
            case Connected:
                viewModel.maybeShowAds(isPremium);
                break;
            default:
                break;
        }
        return l.l_2.a;
    }
}
