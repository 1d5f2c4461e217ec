package app.connection.presenter;

import app.billing2.VpnServer;

/**
 * Posts every emitted server as the new selected server.
 */
public final class ServerSelectedEmitter extends l.p.c.i_2 implements l.p.b.l_2 {

    public final MainPresenter viewModel;

    public ServerSelectedEmitter(MainPresenter mainPresenter) {
        super(1);
        viewModel = mainPresenter;
    }

    @Override
    public Object a(Object p1) {
        VpnServer server = (VpnServer) p1;
        l.p.c.h_2.d(server, "it");
        viewModel.postStateChange(new MainPresenter.MainStateChange.ServerChanged(server));
        return l.l_2.a;
    }
}
