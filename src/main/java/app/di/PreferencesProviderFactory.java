package app.di;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Provider for SharedPreferences from DatabaseModule.
 */
public final class PreferencesProviderFactory implements h.b.b {
    public final DatabaseModule module;

    public final k.a.a<Context> contextProvider;

    public PreferencesProviderFactory(DatabaseModule module, k.a.a<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public Object get() {
        // The file is named after the context's package, so every context from the same app yields
        // the same file.
        SharedPreferences preferences = module.providePreferences(contextProvider.get());
        g.d.a.b.c.q.a.b(preferences, "Cannot return null from a non-@Nullable @Provides method");
        return preferences;
    }
}
