package app.connection.presenter;

import app.billing2.VpnConfig;
import app.billing2.VpnServer;
import app.res.ids.core.ServerCredentials;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Runs once a rewarded server is unlocked: keeps the returned config and credentials for the
 * connection that starts after the ad, then opens the reward screen.
 */
public final class ConnectToServerAction extends Lambda implements Function1 {

    public final MainPresenter viewModel;
    public final VpnServer server;

    public ConnectToServerAction(MainPresenter mainPresenter, VpnServer vpnServer) {
        super(1);
        viewModel = mainPresenter;
        server = vpnServer;
    }

    @Override
    public Object invoke(Object p1) {
        // Expects a pair of config first, credentials second; any other order fails the casts.
        Pair pair = (Pair) p1;
        VpnConfig config = (VpnConfig) pair.getFirst();
        ServerCredentials credentials = (ServerCredentials) pair.getSecond();
        this.viewModel.getController().setVpnData(credentials, this.server, config);
        this.viewModel.sendMessage(MainPresenter.MainEffect.ShowRewardScreen.INSTANCE);
        return Unit.INSTANCE;
    }
}
