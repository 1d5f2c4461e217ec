package app.billing;

import android.content.Context;

import app.data.prefs.SelectedConfigPrefs;
import app.config.AppConfig;
import app.vpn.network.ApiService;

import com.calnonia.vpn.local.db.VpnDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new BillingManager on every get call. Each provider is read once per call, in the order
 * the constructor takes them.
 */
public final class ViewModelFactory implements Factory<BillingManager> {
    public final Provider<Context> contextProvider;
    /**
     * Despite the field name, this provider supplies the ApiService.
     */
    public final Provider<ApiService> preferencesProvider;
    public final Provider<VpnDatabase> databaseProvider;
    /**
     * Supplies the selected-config preferences, not a repository.
     */
    public final Provider<SelectedConfigPrefs> repositoryProvider;
    public final Provider<AppConfig> settingsProvider;

    @Override
    public BillingManager get() {
        Context context = contextProvider.get();
        ApiService apiService = preferencesProvider.get();
        VpnDatabase vpnDatabase = databaseProvider.get();
        SelectedConfigPrefs preferences = repositoryProvider.get();
        AppConfig appConfig = settingsProvider.get();
        return new BillingManager(context, apiService, vpnDatabase, preferences, appConfig);
    }

    /**
     * Provider order here matches the fields and must stay in line with the injection setup.
     */
    public ViewModelFactory(Provider<Context> contextProvider, Provider<ApiService> preferencesProvider, Provider<VpnDatabase> databaseProvider, Provider<SelectedConfigPrefs> repositoryProvider, Provider<AppConfig> settingsProvider) {
        this.contextProvider = contextProvider;
        this.preferencesProvider = preferencesProvider;
        this.databaseProvider = databaseProvider;
        this.repositoryProvider = repositoryProvider;
        this.settingsProvider = settingsProvider;
    }
}
