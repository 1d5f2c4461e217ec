package app.di;

import app.ads.AdsController;
import app.ads.FacebookAdsController;
import app.ads.IronSourceAdsController;
import app.config.AppConfig;

/**
 * Provider for AdsController that delegates the flag choice to ControllerModule.
 */
public final class ControllerProviderFactory implements h.b.b {
    public final ControllerModule module;

    public final k.a.a<AppConfig> appConfigProvider;

    public final k.a.a<FacebookAdsController> facebookControllerProvider;

    public final k.a.a<IronSourceAdsController> ironSourceControllerProvider;

    public ControllerProviderFactory(ControllerModule module,
                                     k.a.a<AppConfig> appConfigProvider,
                                     k.a.a<FacebookAdsController> facebookControllerProvider,
                                     k.a.a<IronSourceAdsController> ironSourceControllerProvider) {
        this.module = module;
        this.appConfigProvider = appConfigProvider;
        this.facebookControllerProvider = facebookControllerProvider;
        this.ironSourceControllerProvider = ironSourceControllerProvider;
    }

    @Override
    public Object get() {
        // All three dependencies are resolved on every call, so both ad controllers are requested
        // even though only one is returned.
        AdsController controller = module.provideController(appConfigProvider.get(), facebookControllerProvider.get(), ironSourceControllerProvider.get());
        // Null results are rejected here with this message, so a provider never hands null to its
        // consumers.
        g.d.a.b.c.q.a.b(controller, "Cannot return null from a non-@Nullable @Provides method");
        return controller;
    }
}
