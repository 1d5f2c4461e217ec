package app.billing;

import android.content.Context;

import app.data.prefs.SelectedConfigPrefs;
import app.loader.ConfigLoader;
import app.vpn.network.ApiService;

import com.calnonia.vpn.local.db.VpnDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new RateRepository on every get call. Each provider is read once, in the order the
 * constructor expects.
 */
public final class ServerViewModelFactory implements Factory<RateRepository> {
	public final Provider<ConfigLoader> repositoryProvider;
	public final Provider<VpnDatabase> databaseProvider;
	/**
	 * Despite the field name, this provider supplies the ApiService.
	 */
	public final Provider<ApiService> preferencesProvider;
	/**
	 * Supplies the selected-config preferences.
	 */
	public final Provider<SelectedConfigPrefs> statusProvider;
	public final Provider<Context> contextProvider;

	@Override
	public RateRepository get() {
		ConfigLoader configLoader = repositoryProvider.get();
		VpnDatabase vpnDatabase = databaseProvider.get();
		ApiService apiService = preferencesProvider.get();
		SelectedConfigPrefs preferences = statusProvider.get();
		Context context = contextProvider.get();
		return new RateRepository(configLoader, vpnDatabase, apiService, preferences, context);
	}

	public ServerViewModelFactory(Provider<ConfigLoader> repositoryProvider, Provider<VpnDatabase> databaseProvider, Provider<ApiService> preferencesProvider, Provider<SelectedConfigPrefs> statusProvider, Provider<Context> contextProvider) {
		this.repositoryProvider = repositoryProvider;
		this.databaseProvider = databaseProvider;
		this.preferencesProvider = preferencesProvider;
		this.statusProvider = statusProvider;
		this.contextProvider = contextProvider;
	}
}
