/*
 * Turns the provided Retrofit into an ApiService through NetworkModule.createVpnApi, rejecting
 * null; get returns Object because the Factory is raw.
 */
package app.di;

import retrofit2.Retrofit;

import app.vpn.network.ApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class VpnApiProviderFactory implements Factory {
    public final NetworkModule module;

    public final Provider<Retrofit> retrofitProvider;

    public VpnApiProviderFactory(NetworkModule module, Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public Object get() {
        // The base URL and converters come from that Retrofit, so ApiService calls use whatever
        // NetworkModule.provideRetrofit configured.
        ApiService api = module.createVpnApi(retrofitProvider.get());
        Preconditions.checkNotNull(api, "Cannot return null from a non-@Nullable @Provides method");
        return api;
    }
}
