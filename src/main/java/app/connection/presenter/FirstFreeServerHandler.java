package app.connection.presenter;

import app.billing2.VpnServer;

import java.util.Iterator;
import java.util.List;

/**
 * Connects to the first free server in the list, if one exists.
 */
public final class FirstFreeServerHandler extends l.p.c.i_2 implements l.p.b.l_2 {

    public final PremiumStatusHandler handler;

    public FirstFreeServerHandler(PremiumStatusHandler premiumStatusHandler) {
        super(1);
        handler = premiumStatusHandler;
    }

    @Override
    public Object a(Object p1) {
        Iterable servers = (List) p1;
        l.p.c.h_2.d(servers, "servers");

        Iterator it = servers.iterator();
        Object firstFreeServer;
        // Stops at the first server with isFree set; firstFreeServer is null when the list has
        // none.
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
            return l.l_2.a;
        }
        // Returns null rather than unit when there is no free server to switch to.
        return null;
    }
}
