/*
 * Supplies SharedPreferences to Dagger by passing the provided Context to
 * DatabaseModule.providePreferences and rejecting a null result. The Factory is raw, so get
 * returns Object, while DaggerAppComponent holds the factory as a Provider<SharedPreferences>.
 */
package app.di;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PreferencesProviderFactory implements Factory {
    public final DatabaseModule module;

    public final Provider<Context> contextProvider;

    public PreferencesProviderFactory(DatabaseModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public Object get() {
        // contextProvider.get() runs first, so a null Context fails in ContextProviderFactory
        // before any preferences file is opened.
        SharedPreferences preferences = module.providePreferences(contextProvider.get());
        Preconditions.checkNotNull(preferences, "Cannot return null from a non-@Nullable @Provides method");
        return preferences;
    }
}
