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
        VpnConnectionManager vpnConnectionManager = viewModel.getServiceController();
        VpnConnectionManager.VpnData vpnData = vpnConnectionManager.vpnData;
        // Starting is set only when a pending connection is started, before the connection call.
        if (vpnData != null) {
            vpnConnectionManager.setState(VpnState.Starting);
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
