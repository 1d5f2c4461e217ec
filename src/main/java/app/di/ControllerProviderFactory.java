/*
 * Builds the AdsController for Dagger: it pulls the config and both ad controllers from their
 * providers and lets ControllerModule pick one. Each get requests both controllers even though
 * only one is returned. DaggerAppComponent wraps this factory in DoubleCheck, so that happens once
 * per component.
 */
package app.di;

import app.ads.AdsController;
import app.ads.FacebookAdsController;
import app.ads.IronSourceAdsController;
import app.config.AppConfig;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ControllerProviderFactory implements Factory<AdsController> {
    public final ControllerModule module;

    public final Provider<AppConfig> appConfigProvider;

    public final Provider<FacebookAdsController> facebookControllerProvider;

    public final Provider<IronSourceAdsController> ironSourceControllerProvider;

    public ControllerProviderFactory(ControllerModule module,
                                     Provider<AppConfig> appConfigProvider,
                                     Provider<FacebookAdsController> facebookControllerProvider,
                                     Provider<IronSourceAdsController> ironSourceControllerProvider) {
        this.module = module;
        this.appConfigProvider = appConfigProvider;
        this.facebookControllerProvider = facebookControllerProvider;
        this.ironSourceControllerProvider = ironSourceControllerProvider;
    }

    @Override
    public AdsController get() {
        // Java evaluates the arguments left to right, so the config is fetched before the Facebook
        // and then the IronSource controller.
        AdsController controller = module.provideController(appConfigProvider.get(), facebookControllerProvider.get(), ironSourceControllerProvider.get());
        // Rejects a null choice with NullPointerException before it can be cached or injected.
        Preconditions.checkNotNull(controller, "Cannot return null from a non-@Nullable @Provides method");
        return controller;
    }
}
