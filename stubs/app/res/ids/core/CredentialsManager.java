// Stand-in for the OpenVPN engine: keeps the known profiles (ServerCredentials) by uuid string and
// persists them in the app's SharedPreferences, from which getInstance reloads them.
package app.res.ids.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class CredentialsManager {
    private static final String PREFS_NAME = "vpn_credentials";
    private static final String KEY_LIST = "uuids";

    private static CredentialsManager instance;

    /** uuid string -> profile; callers may put into it directly, then call saveList. */
    public final Map<String, ServerCredentials> credentialsMap = new ConcurrentHashMap<>();

    private CredentialsManager() {
    }

    /** The one instance; the first call loads the saved profiles. */
    public static synchronized CredentialsManager getInstance(Context context) {
        if (instance == null) {
            instance = new CredentialsManager();
            instance.load(context);
        }
        return instance;
    }

    /** Writes one profile's fields, under keys prefixed with its uuid. */
    public void saveCredentials(Context context, ServerCredentials credentials) {
        String prefix = credentials.uuid + ".";
        prefs(context).edit()
                .putString(prefix + "name", credentials.name)
                .putString(prefix + "host", credentials.remoteHost)
                .putInt(prefix + "port", credentials.remotePort)
                .putString(prefix + "proto", credentials.proto)
                .apply();
    }

    /** Writes the set of uuids now in credentialsMap; the profiles themselves via saveCredentials. */
    public void saveList(Context context) {
        prefs(context).edit()
                .putStringSet(KEY_LIST, new HashSet<>(credentialsMap.keySet()))
                .apply();
    }

    private void load(Context context) {
        SharedPreferences prefs = prefs(context);
        Set<String> uuids = prefs.getStringSet(KEY_LIST, new HashSet<String>());
        for (String uuid : uuids) {
            String prefix = uuid + ".";
            String host = prefs.getString(prefix + "host", null);
            if (host == null) {
                continue;
            }
            credentialsMap.put(uuid, new ServerCredentials(UUID.fromString(uuid),
                    prefs.getString(prefix + "name", host), host,
                    prefs.getInt(prefix + "port", 1194), prefs.getString(prefix + "proto", "udp")));
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
