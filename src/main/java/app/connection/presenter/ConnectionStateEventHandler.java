/*
 * Reacts to each pair of VPN state and premium flag. It always posts the new state first. On
 * Disconnected it then resets the connection statistics, and on Connected it asks the presenter
 * whether to show ads for that premium flag. Other states get only the state change.
 */
package app.connection.presenter;

import app.vpn.state.VpnState;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ConnectionStateEventHandler extends Lambda implements Function1 {

    public final MainPresenter viewModel;

    public ConnectionStateEventHandler(MainPresenter mainPresenter) {
        super(1);
        viewModel = mainPresenter;
    }

    @Override
    public Object invoke(Object p1) {
        Pair pair = (Pair) p1;
        VpnState state = (VpnState) pair.getFirst();
        // Unboxing here throws a NullPointerException for a null flag.
        boolean isPremium = (Boolean) pair.getSecond();
        Intrinsics.checkExpressionValueIsNotNull(state, "state");
        viewModel.postStateChange(new MainPresenter.MainStateChange.NewServiceState(state));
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
        return Unit.INSTANCE;
    }
}
