/*
 * Dagger factory that builds a new BillingManager on each get call from providers for the context,
 * API service, database, selected-config preferences and app configuration.
 */
package app.billing;

import android.content.Context;

import app.data.prefs.SelectedConfigPrefs;
import app.config.AppConfig;
import app.vpn.network.ApiService;

import com.calnonia.vpn.local.db.VpnDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ViewModelFactory implements Factory<BillingManager> {
    public final Provider<Context> contextProvider;
    public final Provider<ApiService> apiServiceProvider;
    public final Provider<VpnDatabase> databaseProvider;
    public final Provider<SelectedConfigPrefs> selectedConfigPrefsProvider;
    public final Provider<AppConfig> appConfigProvider;

    @Override
    public BillingManager get() {
        Context context = contextProvider.get();
        ApiService apiService = apiServiceProvider.get();
        VpnDatabase vpnDatabase = databaseProvider.get();
        SelectedConfigPrefs preferences = selectedConfigPrefsProvider.get();
        AppConfig appConfig = appConfigProvider.get();
        return new BillingManager(context, apiService, vpnDatabase, preferences, appConfig);
    }

    /**
     * Only stores the providers; nothing is resolved until get runs.
     */
    public ViewModelFactory(Provider<Context> contextProvider, Provider<ApiService> apiServiceProvider, Provider<VpnDatabase> databaseProvider, Provider<SelectedConfigPrefs> selectedConfigPrefsProvider, Provider<AppConfig> appConfigProvider) {
        this.contextProvider = contextProvider;
        this.apiServiceProvider = apiServiceProvider;
        this.databaseProvider = databaseProvider;
        this.selectedConfigPrefsProvider = selectedConfigPrefsProvider;
        this.appConfigProvider = appConfigProvider;
    }
}
