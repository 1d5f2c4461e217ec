package app.di;

import app.config.AppConfig;

/**
 * Provider that exposes AppConfig from AppModule.
 */
public final class AppConfigProviderFactory implements h.b.b {
    public final AppModule module;

    public AppConfigProviderFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public Object get() {
        // A fresh config comes from the module each time; caching happens in the component.
        AppConfig appConfig = module.provideAppConfig();
        g.d.a.b.c.q.a.b(appConfig, "Cannot return null from a non-@Nullable @Provides method");
        return appConfig;
    }
}
