/*
 * Dagger factory that builds a new ConfigLoader on each get call, taking the Context from the
 * injected provider at that moment.
 */
package app.loader;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConfigLoaderFactory implements Factory<ConfigLoader> {
    public final Provider<Context> contextProvider;

    @Override
    public ConfigLoader get() {
        return new ConfigLoader(contextProvider.get());
    }

    public ConfigLoaderFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }
}
