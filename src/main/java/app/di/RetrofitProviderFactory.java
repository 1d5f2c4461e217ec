/*
 * Supplies Retrofit to Dagger by asking NetworkModule for a new instance on each call and
 * rejecting null; DaggerAppComponent's DoubleCheck keeps the first.
 */
package app.di;

import retrofit2.Retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RetrofitProviderFactory implements Factory {
    public final NetworkModule module;

    public RetrofitProviderFactory(NetworkModule module) {
        this.module = module;
    }

    @Override
    public Object get() {
        Retrofit retrofit = module.provideRetrofit();
        Preconditions.checkNotNull(retrofit, "Cannot return null from a non-@Nullable @Provides method");
        return retrofit;
    }
}
