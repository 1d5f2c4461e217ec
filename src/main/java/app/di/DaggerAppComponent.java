package app.di;

import android.content.Context;
import android.content.SharedPreferences;

import com.calnonia.vpn.local.db.VpnDatabase;

import p.g0;

import app.ads.AdsController;
import app.ads.FacebookAdsController;
import app.ads.FacebookAdsController_Factory;
import app.ads.IronSourceAdsController_Factory;
import app.billing.BillingManager;
import app.billing.RateRepository;
import app.billing.ServerViewModelFactory_Factory;
import app.billing.ViewModelFactory_Factory;
import app.config.AppConfig;
import app.data.prefs.SelectedConfigPrefs;
import app.data.prefs.SelectedConfigPrefs_Factory;
import app.loader.ConfigLoader;
import app.loader.ConfigLoader_Factory;
import app.ui.flags.FlagImageLoader;
import app.ui.flags.FlagImageLoader_Factory;
import app.ui.navigation.AppNavigator;
import app.ui.navigation.AppNavigator_Factory;
import app.vpn.network.ApiService;
import app.vpn.state.VpnConnectionManager;
import app.vpn.state.VpnConnectionManager_Factory;

import javax.inject.Provider;

public final class DaggerAppComponent implements AppComponent {
    public Provider<AppConfig> appConfigProvider;

    public Provider<Context> contextProvider;

    public Provider<FacebookAdsController> facebookAdsControllerProvider;

    public Provider<AdsController> controllerProvider;

    public Provider<AppNavigator> appNavigatorProvider;

    public Provider<g.d.a.d.a.e.a> createReviewManagerProvider;

    public Provider<VpnConnectionManager> vpnConnectionManagerProvider;

    public Provider<ConfigLoader> configLoaderProvider;

    public Provider<VpnDatabase> vpnDatabaseProvider;

    public Provider<g0> provideRetrofitProvider;

    public Provider<ApiService> createVpnApiProvider;

    public Provider<SharedPreferences> providePreferencesProvider;

    public Provider<g.c.a.a.e_2> provideRxPreferencesProvider;

    public Provider<SelectedConfigPrefs> selectedConfigPrefsProvider;

    public Provider<RateRepository> rateRepositoryProvider;

    public Provider<BillingManager> billingManagerProvider;

    public Provider<FlagImageLoader> flagImageLoaderProvider;

    public DaggerAppComponent(AppModule appModule, NetworkModule networkModule,
                              DatabaseModule databaseModule, ControllerModule controllerModule,
                              Builder builder) {

        // Most providers are wrapped by h.b.a.a, which caches the first result; fields are
        // assigned in dependency order, so each provider exists before another takes it.
        this.appConfigProvider = h.b.a.a(new AppConfigProviderFactory(appModule));

        this.contextProvider = h.b.a.a(new ContextProviderFactory(appModule));

        // Not wrapped, so each lookup makes a new Facebook controller; the controller provider
        // above is cached, so only its first choice matters.
        this.facebookAdsControllerProvider = new FacebookAdsController_Factory(contextProvider);

        // The remote flag is read once when first requested; later flag changes do not switch the
        // cached controller.
        this.controllerProvider = h.b.a.a(
                new ControllerProviderFactory(
                    controllerModule,
                    appConfigProvider,
                    facebookAdsControllerProvider,
                    IronSourceAdsController_Factory.InstanceHolder.INSTANCE
                )
            );

        this.appNavigatorProvider =
                h.b.a.a(AppNavigator_Factory.InstanceHolder.INSTANCE);

        this.createReviewManagerProvider = h.b.a.a(
                new ReviewManagerProviderFactory(appModule, contextProvider)
            );

        this.vpnConnectionManagerProvider =
                h.b.a.a(
                    new VpnConnectionManager_Factory(contextProvider)
                );

        this.configLoaderProvider =
                h.b.a.a(new ConfigLoader_Factory(contextProvider));

        // The database, Retrofit and preferences come from their modules; each is built lazily on
        // first request and then reused.
        this.vpnDatabaseProvider =
                h.b.a.a(
                    new VpnDatabaseProviderFactory(databaseModule, contextProvider)
                );

        this.provideRetrofitProvider = h.b.a.a(new RetrofitProviderFactory(networkModule));

        this.createVpnApiProvider =
                h.b.a.a(
                    new VpnApiProviderFactory(networkModule, provideRetrofitProvider)
                );

        this.providePreferencesProvider =
                h.b.a.a(new PreferencesProviderFactory(databaseModule, contextProvider));

        // Depends on the cached SharedPreferences provider, so both wrap the same preferences
        // file.
        this.provideRxPreferencesProvider =
                h.b.a.a(
                    new RxPreferencesProviderFactory(databaseModule, providePreferencesProvider)
                );

        this.selectedConfigPrefsProvider =
                h.b.a.a(new SelectedConfigPrefs_Factory(provideRxPreferencesProvider));

        // These factories take providers, not instances, so the dependencies are resolved only
        // when the factory itself is first requested.
        this.rateRepositoryProvider = h.b.a.a(new ServerViewModelFactory_Factory(
            configLoaderProvider, vpnDatabaseProvider, createVpnApiProvider,
            selectedConfigPrefsProvider, contextProvider
        ));

        this.billingManagerProvider = h.b.a.a(new ViewModelFactory_Factory(
            contextProvider, createVpnApiProvider, vpnDatabaseProvider, selectedConfigPrefsProvider,
            appConfigProvider
        ));

        this.flagImageLoaderProvider =
                h.b.a.a(FlagImageLoader_Factory.InstanceHolder.INSTANCE);

    }
}
