package app.di;

import p.g0;

import app.vpn.network.ApiService;

/**
 * Provider for ApiService that depends on the Retrofit provider.
 */
public final class VpnApiProviderFactory implements h.b.b {
    public final NetworkModule module;

    public final k.a.a<g0> retrofitProvider;

    public VpnApiProviderFactory(NetworkModule module, k.a.a<g0> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public Object get() {
        // The API proxy is built from the provided Retrofit instance, so both share one client.
        ApiService api = module.createVpnApi(retrofitProvider.get());
        g.d.a.b.c.q.a.b(api, "Cannot return null from a non-@Nullable @Provides method");
        return api;
    }
}
