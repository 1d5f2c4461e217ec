/*
 * Wires the app's object graph: the constructor links provider factories to one another, and
 * nothing is created until some provider's get is called. Callers go through builder(), supply an
 * AppModule and call build(); the builder makes the stateless network, database and controller
 * modules itself. Providers wrapped in DoubleCheck then keep their first result for as long as the
 * component lives.
 */
package app.di;

import android.content.Context;
import android.content.SharedPreferences;

import com.calnonia.vpn.local.db.VpnDatabase;

import com.google.android.play.core.review.ReviewManager;
import com.f2prateek.rx.preferences2.RxSharedPreferences;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

import app.ads.AdsController;
import app.ads.FacebookAdsController;
import app.ads.FacebookAdsControllerFactory;
import app.ads.IronSourceAdsControllerFactory;
import app.billing.BillingManager;
import app.billing.RateRepository;
import app.billing.ServerViewModelFactory;
import app.billing.ViewModelFactory;
import app.config.AppConfig;
import app.data.prefs.SelectedConfigPrefs;
import app.data.prefs.SelectedConfigPrefsFactory;
import app.loader.ConfigLoader;
import app.loader.ConfigLoaderFactory;
import app.ui.flags.FlagImageLoader;
import app.ui.flags.FlagImageLoaderFactory;
import app.ui.navigation.AppNavigator;
import app.ui.navigation.AppNavigatorFactory;
import app.vpn.network.ApiService;
import app.vpn.state.VpnConnectionManager;
import app.vpn.state.VpnConnectionManagerFactory;

import javax.inject.Provider;

public final class DaggerAppComponent implements AppComponent {
    public Provider<AppConfig> appConfigProvider;

    public Provider<Context> contextProvider;

    public Provider<FacebookAdsController> facebookAdsControllerProvider;

    public Provider<AdsController> controllerProvider;

    public Provider<AppNavigator> appNavigatorProvider;

    public Provider<ReviewManager> createReviewManagerProvider;

    public Provider<VpnConnectionManager> vpnConnectionManagerProvider;

    public Provider<ConfigLoader> configLoaderProvider;

    public Provider<VpnDatabase> vpnDatabaseProvider;

    public Provider<Retrofit> provideRetrofitProvider;

    public Provider<ApiService> createVpnApiProvider;

    public Provider<SharedPreferences> providePreferencesProvider;

    public Provider<RxSharedPreferences> provideRxPreferencesProvider;

    public Provider<SelectedConfigPrefs> selectedConfigPrefsProvider;

    public Provider<RateRepository> rateRepositoryProvider;

    public Provider<BillingManager> billingManagerProvider;

    public Provider<FlagImageLoader> flagImageLoaderProvider;

    /**
     * Only assigns providers; no module method runs while the component is being built.
     */
    public DaggerAppComponent(AppModule appModule, NetworkModule networkModule,
                              DatabaseModule databaseModule, ControllerModule controllerModule,
                              Builder builder) {

        // Most providers are wrapped by DoubleCheck.provider, which caches the first result; fields are
        // assigned in dependency order, so each provider exists before another takes it.
        this.appConfigProvider = DoubleCheck.provider(new AppConfigProviderFactory(appModule));

        this.contextProvider = DoubleCheck.provider(new ContextProviderFactory(appModule));

        // Not wrapped in DoubleCheck, so nothing here caches its result; controllerProvider caches
        // the controller that is finally chosen.
        this.facebookAdsControllerProvider = new FacebookAdsControllerFactory(contextProvider);

        // The IronSource factory is a shared instance built with no arguments, so no provider of
        // this component is passed to it.
        this.controllerProvider = DoubleCheck.provider(
                new ControllerProviderFactory(
                    controllerModule,
                    appConfigProvider,
                    facebookAdsControllerProvider,
                    IronSourceAdsControllerFactory.SingletonHolder.INSTANCE
                )
            );

        // Wrapping the shared navigator factory in DoubleCheck keeps one AppNavigator per
        // component.
        this.appNavigatorProvider =
                DoubleCheck.provider(AppNavigatorFactory.InstanceHolder.INSTANCE);

        // Receives contextProvider, so the review manager is created from AppModule's Context.
        this.createReviewManagerProvider = DoubleCheck.provider(
                new ReviewManagerProviderFactory(appModule, contextProvider)
            );

        this.vpnConnectionManagerProvider =
                DoubleCheck.provider(
                    new VpnConnectionManagerFactory(contextProvider)
                );

        this.configLoaderProvider =
                DoubleCheck.provider(new ConfigLoaderFactory(contextProvider));

        // Assigned before rateRepositoryProvider and billingManagerProvider, which both take it.
        this.vpnDatabaseProvider =
                DoubleCheck.provider(
                    new VpnDatabaseProviderFactory(databaseModule, contextProvider)
                );

        // Caching Retrofit means the ApiService is created from a single Retrofit and
        // OkHttpClient.
        this.provideRetrofitProvider = DoubleCheck.provider(new RetrofitProviderFactory(networkModule));

        this.createVpnApiProvider =
                DoubleCheck.provider(
                    new VpnApiProviderFactory(networkModule, provideRetrofitProvider)
                );

        // Chain of three cached providers: SharedPreferences feeds RxSharedPreferences, which
        // feeds SelectedConfigPrefs, so all three share one preferences file.
        this.providePreferencesProvider =
                DoubleCheck.provider(new PreferencesProviderFactory(databaseModule, contextProvider));

        this.provideRxPreferencesProvider =
                DoubleCheck.provider(
                    new RxPreferencesProviderFactory(databaseModule, providePreferencesProvider)
                );

        this.selectedConfigPrefsProvider =
                DoubleCheck.provider(new SelectedConfigPrefsFactory(provideRxPreferencesProvider));

        // rateRepositoryProvider is fed by ServerViewModelFactory with the config loader,
        // database, API, selected-config prefs and context, each of which must already be assigned
        // above.
        this.rateRepositoryProvider = DoubleCheck.provider(new ServerViewModelFactory(
            configLoaderProvider, vpnDatabaseProvider, createVpnApiProvider,
            selectedConfigPrefsProvider, contextProvider
        ));

        // billingManagerProvider is fed by ViewModelFactory, which also takes appConfigProvider,
        // the first provider assigned.
        this.billingManagerProvider = DoubleCheck.provider(new ViewModelFactory(
            contextProvider, createVpnApiProvider, vpnDatabaseProvider, selectedConfigPrefsProvider,
            appConfigProvider
        ));

        // The flag image loader factory is a shared instance with no dependencies, cached per
        // component like the navigator.
        this.flagImageLoaderProvider =
                DoubleCheck.provider(FlagImageLoaderFactory.InstanceHolder.INSTANCE);

    }

    /**
     * Usage is builder().appModule(module).build().
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Builds the component; the modules other than AppModule have no state and are made here.
     */
    public static final class Builder {
        /**
         * The only module the caller must supply.
         */
        private AppModule appModule;

        public Builder appModule(AppModule appModule) {
            // A null module is rejected right away with NullPointerException.
            this.appModule = Preconditions.checkNotNull(appModule);
            return this;
        }

        public AppComponent build() {
            // If appModule was never set, Dagger throws IllegalStateException naming AppModule.
            Preconditions.checkBuilderRequirement(appModule, AppModule.class);
            // Each build makes new modules and a new component, so two builds yield separate
            // cached instances.
            return new DaggerAppComponent(appModule, new NetworkModule(), new DatabaseModule(),
                    new ControllerModule(), this);
        }
    }
}
