package app.connection.presenter;

import app.vpn.state.VpnState;

/**
 * Pairs each VPN state with the premium flag current at mapping time, not at the time of the
 * event.
 */
public final class StateWithPremiumMapper<T, R> implements j.a.z.f_2 {

    public final MainPresenter viewModel;

    public StateWithPremiumMapper(MainPresenter mainPresenter) {
        viewModel = mainPresenter;
    }

    @Override
    public Object a(Object p1) {
        VpnState state = (VpnState) p1;
        l.p.c.h_2.d(state, "state");
        Boolean isPremium = MainPresenter.stateOf(viewModel).isPremium;
        return new l.f_2<>(state, isPremium);
    }
}
