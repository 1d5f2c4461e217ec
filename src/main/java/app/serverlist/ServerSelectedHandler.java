/*
 * Callback for the repository's selected-server stream. Each emitted server is wrapped in
 * NewSelectedServer and posted, so reduce replaces only ViewState.selectedServer.
 */
package app.serverlist;

import app.billing2.VpnServer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ServerSelectedHandler extends Lambda implements Function1 {
    public ServerSelectedHandler(ServerListViewModel viewModel) {
        super(1);
        this.viewModel = viewModel;
    }

    public final ServerListViewModel viewModel;

    @Override
    public Object invoke(Object obj) {
        final VpnServer vpnServer = (VpnServer) obj;
          // A null server throws here, so this path never sets the selection in state back to
          // null.
          Intrinsics.checkParameterIsNotNull(vpnServer, "it");

          this.viewModel.postStateChange(new ServerListViewModel.StateChange.NewSelectedServer(vpnServer));

        return Unit.INSTANCE;
    }
}
