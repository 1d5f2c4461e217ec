/*
 * Pairs each state with the presenter's premium flag, read at mapping time, producing the (state,
 * isPremium) Pair that ConnectionStateEventHandler unpacks.
 */
package app.connection.presenter;

import app.vpn.state.VpnState;

import io.reactivex.functions.Function;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

public final class StateWithPremiumMapper<T, R> implements Function {

    public final MainPresenter viewModel;

    public StateWithPremiumMapper(MainPresenter mainPresenter) {
        viewModel = mainPresenter;
    }

    @Override
    public Object apply(Object p1) {
        VpnState state = (VpnState) p1;
        Intrinsics.checkParameterIsNotNull(state, "state");
        // Sampled only when a state arrives, so a premium change on its own emits nothing here.
        Boolean isPremium = viewModel.getState().isPremium;
        return new Pair<>(state, isPremium);
    }
}
