/*
 * Turns a config stream into server credentials through a parser, registers them in the shared
 * credentials manager for the held context, and persists both the single entry and the list.
 */
package app.loader;

import android.content.Context;

import app.res.ids.core.ConfigParser;
import app.res.ids.core.CredentialsManager;
import app.res.ids.core.ServerCredentials;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class ConfigLoader {
    public final Context context;

    // Parses the config, registers and persists the credentials; returns null if anything fails.
    public final ServerCredentials loadConfig(InputStream inputStream) throws IOException {
        ConfigParser parser = new ConfigParser();
        try {
            parser.parseConfig(new InputStreamReader(inputStream));
            ServerCredentials credentials = parser.buildCredentials();
            CredentialsManager credentialsManager = CredentialsManager.getInstance(this.context);
            // Keyed by the uuid's string form, so a later config with the same uuid takes this
            // entry's place.
            credentialsManager.credentialsMap.put(credentials.uuid.toString(), credentials);
            credentialsManager.saveCredentials(context, credentials);
            credentialsManager.saveList(context);
            return credentials;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on every path, so the caller's stream is closed even on failure; an IOException
            // from close itself is thrown instead of a value being returned.
            inputStream.close();
        }
    }

    public ConfigLoader(Context context) {
        this.context = context;
    }
}
