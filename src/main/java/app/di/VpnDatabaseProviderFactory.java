package app.di;

import android.content.Context;

import com.calnonia.vpn.local.db.VpnDatabase;

/**
 * Provider that delivers VpnDatabase from DatabaseModule.
 */
public final class VpnDatabaseProviderFactory implements h.b.b {
    public final DatabaseModule module;

    public final k.a.a<Context> contextProvider;

    public VpnDatabaseProviderFactory(DatabaseModule module, k.a.a<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public Object get() {
        // The database is opened from the provided context; a null context throws in the module.
        VpnDatabase database = module.provideVpnDatabase(contextProvider.get());
        g.d.a.b.c.q.a.b(database, "Cannot return null from a non-@Nullable @Provides method");
        return database;
    }
}
