package app.di;

import android.content.SharedPreferences;

/**
 * Provider for the reactive preferences built on top of the SharedPreferences provider.
 */
public final class RxPreferencesProviderFactory implements h.b.b {
    public final DatabaseModule module;

    public final k.a.a<SharedPreferences> prefsProvider;

    public RxPreferencesProviderFactory(DatabaseModule module,
                                        k.a.a<SharedPreferences> prefsProvider) {
        this.module = module;
        this.prefsProvider = prefsProvider;
    }

    @Override
    public Object get() {
        // The SharedPreferences are resolved first and then wrapped in the reactive preferences
        // type by the module.
        g.c.a.a.e_2 rxPreferences = module.provideRxPreferences(prefsProvider.get());
        g.d.a.b.c.q.a.b(rxPreferences, "Cannot return null from a non-@Nullable @Provides method");
        return rxPreferences;
    }
}
