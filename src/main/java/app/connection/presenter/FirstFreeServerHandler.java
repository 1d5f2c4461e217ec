/*
 * Given a server list, picks the first server marked free and asks the presenter, reached through
 * the PremiumStatusHandler, to connect to it by id. For [premium A, free B, free C] it connects to
 * B. An empty list, a list with no free server, or a free server whose id is null connects to
 * nothing and returns null instead of Unit.
 */
package app.connection.presenter;

import app.billing2.VpnServer;

import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class FirstFreeServerHandler extends Lambda implements Function1 {

    public final PremiumStatusHandler handler;

    public FirstFreeServerHandler(PremiumStatusHandler premiumStatusHandler) {
        super(1);
        handler = premiumStatusHandler;
    }

    @Override
    public Object invoke(Object p1) {
        Iterable servers = (List) p1;
        Intrinsics.checkParameterIsNotNull(servers, "servers");

        Iterator it = servers.iterator();
        Object firstFreeServer;
        do {
            if (!it.hasNext()) {
                firstFreeServer = null;
                break;
            }
            firstFreeServer = it.next();
        } while (!((VpnServer) firstFreeServer).isFree);

        VpnServer server = (VpnServer) firstFreeServer;
        String serverId = server != null ? server.id : null;
        if (serverId != null) {
            handler.viewModel.connectToServerById(serverId);
            return Unit.INSTANCE;
        }
        return null;
    }
}
