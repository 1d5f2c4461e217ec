/*
 * Wraps the SharedPreferences from its provider in an RxSharedPreferences through DatabaseModule,
 * rejecting null; get returns Object because the Factory is raw.
 */
package app.di;

import android.content.SharedPreferences;

import com.f2prateek.rx.preferences2.RxSharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RxPreferencesProviderFactory implements Factory {
    public final DatabaseModule module;

    public final Provider<SharedPreferences> prefsProvider;

    public RxPreferencesProviderFactory(DatabaseModule module,
                                        Provider<SharedPreferences> prefsProvider) {
        this.module = module;
        this.prefsProvider = prefsProvider;
    }

    @Override
    public Object get() {
        // In DaggerAppComponent the preferences provider is cached, so repeated calls wrap the
        // same SharedPreferences instance.
        RxSharedPreferences rxPreferences = module.provideRxPreferences(prefsProvider.get());
        Preconditions.checkNotNull(rxPreferences, "Cannot return null from a non-@Nullable @Provides method");
        return rxPreferences;
    }
}
