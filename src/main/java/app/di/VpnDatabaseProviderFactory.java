/*
 * Builds the Room VpnDatabase through DatabaseModule from the provided Context, rejecting null;
 * get returns Object because the Factory is raw.
 */
package app.di;

import android.content.Context;

import com.calnonia.vpn.local.db.VpnDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class VpnDatabaseProviderFactory implements Factory {
    public final DatabaseModule module;

    public final Provider<Context> contextProvider;

    public VpnDatabaseProviderFactory(DatabaseModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public Object get() {
        // Each call builds a new database object; DaggerAppComponent caches the first through
        // DoubleCheck, so one database is used.
        VpnDatabase database = module.provideVpnDatabase(contextProvider.get());
        Preconditions.checkNotNull(database, "Cannot return null from a non-@Nullable @Provides method");
        return database;
    }
}
