package app.billing;

import android.content.Context;

import app.data.prefs.SelectedConfigPrefs;
import app.loader.ConfigLoader;
import app.vpn.network.ApiService;

import com.calnonia.vpn.local.db.VpnDatabase;

/**
 * Builds a new RateRepository on every get call. Each provider is read once, in the order the
 * constructor expects.
 */
public final class ServerViewModelFactory implements h.b.b {
	public final k.a.a<ConfigLoader> repositoryProvider;
	public final k.a.a<VpnDatabase> databaseProvider;
	/**
	 * Despite the field name, this provider supplies the ApiService.
	 */
	public final k.a.a<ApiService> preferencesProvider;
	/**
	 * Supplies the selected-config preferences.
	 */
	public final k.a.a<SelectedConfigPrefs> statusProvider;
	public final k.a.a<Context> contextProvider;

	@Override
	public Object get() {
		ConfigLoader configLoader = repositoryProvider.get();
		VpnDatabase vpnDatabase = databaseProvider.get();
		ApiService apiService = preferencesProvider.get();
		SelectedConfigPrefs preferences = statusProvider.get();
		Context context = contextProvider.get();
		return new RateRepository(configLoader, vpnDatabase, apiService, preferences, context);
	}

	public ServerViewModelFactory(k.a.a<ConfigLoader> repositoryProvider, k.a.a<VpnDatabase> databaseProvider, k.a.a<ApiService> preferencesProvider, k.a.a<SelectedConfigPrefs> statusProvider, k.a.a<Context> contextProvider) {
		this.repositoryProvider = repositoryProvider;
		this.databaseProvider = databaseProvider;
		this.preferencesProvider = preferencesProvider;
		this.statusProvider = statusProvider;
		this.contextProvider = contextProvider;
	}
}
