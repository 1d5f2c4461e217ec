package app.reward;

import app.vpn.state.VpnConnectionManager;
import app.vpn.state.VpnState;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class RewardCloseHandler extends Lambda<Unit> implements Function1<Unit, Unit> {
    public final RewardViewModel viewModel;


    // Starts the connection that was waiting on the ad, then closes the screen.
    @Override public Unit invoke(Unit ignore) {
        // Setting Starting before the connection call keeps the UI in a starting state even when
        // no pending data exists.
        viewModel.getServiceController().setState(VpnState.Starting);
        VpnConnectionManager vpnConnectionManager = viewModel.getServiceController();
        VpnConnectionManager.VpnData vpnData = vpnConnectionManager.vpnData;
        if (vpnData != null) {
            vpnConnectionManager.startConnection(vpnData.profile, vpnData.server, vpnData.config);
        }
        // Cleared after the start attempt so the same pending connection is never started twice.
        vpnConnectionManager.vpnData = null;
        // Close is sent even when vpnData was null and nothing was started.
        viewModel.sendMessage(RewardViewModel.RewardEffect.Close);
        return Unit.INSTANCE;
    }

    public RewardCloseHandler(RewardViewModel viewModel) {
        super(1);
        this.viewModel = viewModel;
    }
}
