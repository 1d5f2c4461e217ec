/*
 * Chooses the ads controller from a remote config flag, receiving both candidate controllers
 * already built.
 */
package app.di;

import app.ads.AdsController;
import app.ads.FacebookAdsController;
import app.ads.IronSourceAdsController;
import app.config.AppConfig;
import app.config.AppConfigImpl;

public final class ControllerModule {

    // The "use_iron_source" flag selects IronSource over Facebook.
    public final AdsController provideController(
        AppConfig appConfig,
        FacebookAdsController facebookController,
        IronSourceAdsController ironSourceController
    ) {
        // The cast requires the AppConfig to be an AppConfigImpl; any other implementation throws
        // ClassCastException.
        return ((AppConfigImpl) appConfig).remoteConfig.getBoolean("use_iron_source")
            ? ironSourceController
            : facebookController;
    }

}
