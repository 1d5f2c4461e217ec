// Stand-in for the OpenVPN engine: one parsed client profile (the essentials of an .ovpn config),
// identified by its uuid, and the intent that starts the stand-in service for it.
package app.res.ids.core;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public final class ServerCredentials {
    /** Extras of the start intent, read by com.calnonia.vpn.core.OpenVPNService. */
    public static final String EXTRA_UUID = "com.calnonia.vpn.core.PROFILE_UUID";
    public static final String EXTRA_SERVER_NAME = "com.calnonia.vpn.core.SERVER_NAME";

    // By name, so that this class does not depend on the service class.
    private static final String SERVICE_CLASS = "com.calnonia.vpn.core.OpenVPNService";

    public final UUID uuid;
    public final String name;
    public final String remoteHost;
    public final int remotePort;
    /** "udp" or "tcp" (a trailing 4/6 or "-client" of the config is dropped). */
    public final String proto;

    public ServerCredentials(UUID uuid, String name, String remoteHost, int remotePort, String proto) {
        this.uuid = uuid;
        this.name = name;
        this.remoteHost = remoteHost;
        this.remotePort = remotePort;
        this.proto = proto;
    }

    /** An explicit intent for OpenVPNService carrying this profile's uuid and the server name. */
    public Intent createStartIntent(Context context, String serverName) {
        Intent intent = new Intent();
        intent.setClassName(context, SERVICE_CLASS);
        intent.putExtra(EXTRA_UUID, uuid.toString());
        intent.putExtra(EXTRA_SERVER_NAME, serverName);
        return intent;
    }

    @Override
    public boolean equals(Object other) {
        return this == other
                || other instanceof ServerCredentials && uuid.equals(((ServerCredentials) other).uuid);
    }

    @Override
    public int hashCode() {
        return uuid.hashCode();
    }

    @Override
    public String toString() {
        return "ServerCredentials(uuid=" + uuid + ", name=" + name + ", remote=" + remoteHost + ":"
                + remotePort + "/" + proto + ")";
    }
}
