package app.di;

import p.g0;

/**
 * Provider for the Retrofit instance from NetworkModule.
 */
public final class RetrofitProviderFactory implements h.b.b {
    public final NetworkModule module;

    public RetrofitProviderFactory(NetworkModule module) {
        this.module = module;
    }

    @Override
    public Object get() {
        // The module is called once per get; the component caching makes this happen only once.
        g0 retrofit = module.provideRetrofit();
        g.d.a.b.c.q.a.b(retrofit, "Cannot return null from a non-@Nullable @Provides method");
        return retrofit;
    }
}
