/*
 * Supplies AppConfig to Dagger by asking AppModule for one on each get and rejecting a null
 * result.
 */
package app.di;

import app.config.AppConfig;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppConfigProviderFactory implements Factory<AppConfig> {
    public final AppModule module;

    public AppConfigProviderFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public AppConfig get() {
        AppConfig appConfig = module.provideAppConfig();
        // A null here throws NullPointerException with this message instead of reaching injection
        // sites.
        Preconditions.checkNotNull(appConfig, "Cannot return null from a non-@Nullable @Provides method");
        return appConfig;
    }
}
