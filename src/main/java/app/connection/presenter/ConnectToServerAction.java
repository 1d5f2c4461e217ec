package app.connection.presenter;

import app.billing2.VpnConfig;
import app.billing2.VpnServer;
import app.core.ServerCredentials;

/**
 * Runs once a rewarded server is unlocked: connects with the returned config and credentials, then
 * shows the server list.
 */
public final class ConnectToServerAction extends l.p.c.i_2 implements l.p.b.l_2 {

    public final MainPresenter viewModel;
    public final VpnServer server;

    public ConnectToServerAction(MainPresenter mainPresenter, VpnServer vpnServer) {
        super(1);
        viewModel = mainPresenter;
        server = vpnServer;
    }

    @Override
    public Object a(Object p1) {
        // Expects a pair of config first, credentials second; any other order fails the casts.
        l.f_2 pair = (l.f_2) p1;
        VpnConfig firstValue = (VpnConfig) pair.a;
        ServerCredentials secondValue = (ServerCredentials) pair.b;
        this.viewModel.getController().connect(secondValue, this.server, firstValue);
        this.viewModel.sendMessage(MainPresenter.MainEffect.ShowServerList.INSTANCE);
        return l.l_2.a;
    }
}
