/*
 * Row model wrapping one VpnServer. Two items are equal exactly when their servers are equal, and
 * hashCode follows the server's hashCode so the two stay consistent.
 */
package app.serverlist;

import app.billing2.VpnServer;

import kotlin.jvm.internal.Intrinsics;

public final class ServerListItem {
    public final VpnServer server;

    public ServerListItem(VpnServer server) {
        // No null check here; equals and hashCode both cope with a null server.
        this.server = server;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof ServerListItem) {
                ServerListItem that = (ServerListItem) o;
                return Intrinsics.areEqual(this.server, that.server);
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        VpnServer vpnServer = this.server;
        return vpnServer != null ? vpnServer.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "ServerListItem(server=" + this.server + ")";
    }
}
