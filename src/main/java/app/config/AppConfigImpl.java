package app.config;

import com.calnonia.vpn.R;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * Holds the remote config with the defaults of res/xml/remote_config_defaults.xml, which apply
 * until a fetched value replaces them.
 */
public final class AppConfigImpl implements AppConfig {
    public final FirebaseRemoteConfig remoteConfig;

    public AppConfigImpl() {
        this.remoteConfig = FirebaseRemoteConfig.getInstance();
        // The defaults are set asynchronously, and the returned task isn't awaited here.
        this.remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
    }
}
