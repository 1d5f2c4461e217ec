/*
 * Posts a ServerSelected change for each server it receives and returns Unit; a null server throws
 * at the parameter check, so nothing is posted.
 */
package app.connection.presenter;

import app.billing2.VpnServer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ServerSelectedEmitter extends Lambda implements Function1 {

    public final MainPresenter viewModel;

    public ServerSelectedEmitter(MainPresenter mainPresenter) {
        super(1);
        viewModel = mainPresenter;
    }

    @Override
    public Object invoke(Object p1) {
        VpnServer server = (VpnServer) p1;
        Intrinsics.checkParameterIsNotNull(server, "it");
        viewModel.postStateChange(new MainPresenter.MainStateChange.ServerSelected(server));
        return Unit.INSTANCE;
    }
}
