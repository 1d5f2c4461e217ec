package app.billing;

import android.content.Context;

import app.data.prefs.SelectedConfigPrefs;
import app.res.ids.AppConfig;
import app.vpn.network.ApiService;

import com.calnonia.vpn.local.db.VpnDatabase;

/**
 * Builds a new BillingManager on every get call. Each provider is read once per call, in the order
 * the constructor takes them.
 */
public final class ViewModelFactory implements h.b.b {
    public final k.a.a<Context> contextProvider;
    /**
     * Despite the field name, this provider supplies the ApiService.
     */
    public final k.a.a<ApiService> preferencesProvider;
    public final k.a.a<VpnDatabase> databaseProvider;
    /**
     * Supplies the selected-config preferences, not a repository.
     */
    public final k.a.a<SelectedConfigPrefs> repositoryProvider;
    public final k.a.a<AppConfig> settingsProvider;

    @Override
    public Object get() {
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
    public ViewModelFactory(k.a.a<Context> contextProvider, k.a.a<ApiService> preferencesProvider, k.a.a<VpnDatabase> databaseProvider, k.a.a<SelectedConfigPrefs> repositoryProvider, k.a.a<AppConfig> settingsProvider) {
        this.contextProvider = contextProvider;
        this.preferencesProvider = preferencesProvider;
        this.databaseProvider = databaseProvider;
        this.repositoryProvider = repositoryProvider;
        this.settingsProvider = settingsProvider;
    }
}
