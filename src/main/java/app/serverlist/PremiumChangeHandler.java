/*
 * Reacts to each premium flag from billing. When premium is missing while a non-free server is
 * selected, it starts a switch to the first free server in the current list. It then posts
 * PremiumStatusChanged on every value, so ViewState.isPremium follows billing.
 */
package app.serverlist;

import app.billing2.VpnServer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.Iterator;

public final class PremiumChangeHandler extends Lambda implements Function1 {
    public PremiumChangeHandler(ServerListViewModel viewModel) {
        super(1);
        this.viewModel = viewModel;
    }

    public final ServerListViewModel viewModel;

    @Override
    public Object invoke(Object obj) {
        Boolean isPremium = (Boolean) obj;

        if (!isPremium) {
            // Reads the latest reduced state, so the search only sees items already loaded; with
            // an empty list nothing is switched.
            ServerListViewModel.ViewState viewState = this.viewModel.getState();

            VpnServer vpnServer = viewState.selectedServer;

            // without premium a paid server gives way to the first free one
            if (vpnServer != null && !vpnServer.isFree) {
                ServerListItem serverListItem;
                // Linear scan in list order; the first item whose server isFree wins, and if none
                // does the result stays null.
                Iterator<ServerListItem> iterator = viewState.getItems().iterator();
                while (true) {
                    if (!iterator.hasNext()) {
                        serverListItem = null;
                        break;
                    } else {
                        ServerListItem item = iterator.next();

                        if (item.server.isFree) {
                            serverListItem = item;
                            break;
                        }
                    }
                }
                ServerListItem firstFree = serverListItem;

                String serverId = firstFree != null ? firstFree.server.id : null;

                // With no free server in the list, the paid selection is left as it is.
                if (serverId != null) this.viewModel.connectToServer(serverId);
            }
        }

        // Reached for every value, premium or not, after any switch has been started.
        Intrinsics.checkExpressionValueIsNotNull(isPremium, "isPremium");
        this.viewModel.postStateChange(new ServerListViewModel.StateChange.PremiumStatusChanged(isPremium));

        return Unit.INSTANCE;

    }
}
