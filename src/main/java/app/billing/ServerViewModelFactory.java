/*
 * Dagger factory that builds a new RateRepository on each get call from five injected providers:
 * the config loader, the database, the API service, the selected-config preferences and the
 * context.
 */
package app.billing;

import android.content.Context;

import app.data.prefs.SelectedConfigPrefs;
import app.loader.ConfigLoader;
import app.vpn.network.ApiService;

import com.calnonia.vpn.local.db.VpnDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ServerViewModelFactory implements Factory<RateRepository> {
	public final Provider<ConfigLoader> configLoaderProvider;
	public final Provider<VpnDatabase> databaseProvider;
	public final Provider<ApiService> apiServiceProvider;
	public final Provider<SelectedConfigPrefs> selectedConfigPrefsProvider;
	public final Provider<Context> contextProvider;

	@Override
	public RateRepository get() {
		ConfigLoader configLoader = configLoaderProvider.get();
		VpnDatabase vpnDatabase = databaseProvider.get();
		ApiService apiService = apiServiceProvider.get();
		SelectedConfigPrefs preferences = selectedConfigPrefsProvider.get();
		Context context = contextProvider.get();
		return new RateRepository(configLoader, vpnDatabase, apiService, preferences, context);
	}

	/**
	 * Stores the providers only; nothing is resolved until get runs.
	 */
	public ServerViewModelFactory(Provider<ConfigLoader> configLoaderProvider, Provider<VpnDatabase> databaseProvider, Provider<ApiService> apiServiceProvider, Provider<SelectedConfigPrefs> selectedConfigPrefsProvider, Provider<Context> contextProvider) {
		this.configLoaderProvider = configLoaderProvider;
		this.databaseProvider = databaseProvider;
		this.apiServiceProvider = apiServiceProvider;
		this.selectedConfigPrefsProvider = selectedConfigPrefsProvider;
		this.contextProvider = contextProvider;
	}
}
