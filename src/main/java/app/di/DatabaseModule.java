package app.di;

import android.content.Context;
import android.content.SharedPreferences;

import com.calnonia.vpn.local.db.VpnDatabase;

import app.data.migration.ServerPaymentTypeMigration;
import app.data.migration.SubscriptionTrialMigration;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executor;

public final class DatabaseModule {

    public final VpnDatabase provideVpnDatabase(Context context) {
        // This literal name is never blank, so the check always passes; it guards edits to the
        // name.
        if ("vpn-database".trim().length() == 0) {
            throw new IllegalArgumentException("Cannot build a database with null or empty name. If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder");
        }
        f.t.g_2.b journalMode = f.t.g_2.b.AUTOMATIC;
        f.t.g_2.c migrationContainer = new f.t.g_2.c();
        // Both migrations are registered in the container; the collected versions set is filled
        // but never read afterwards.
        f.t.o.a[] migrations = new f.t.o.a[2];
        migrations[0] = SubscriptionTrialMigration.INSTANCE;
        migrations[1] = ServerPaymentTypeMigration.INSTANCE;
        Set versions = new HashSet<>();
        for (f.t.o.a migration : migrations) {
            versions.add(migration.a);
            versions.add(migration.b);
        }
        migrationContainer.a(migrations);
        // The null check comes after the migration setup but still before any use of context.
        if (context == null) {
            throw new IllegalArgumentException("Cannot provide null context for the database.");
        }
        Executor ioExecutor = f.c.a.a.a.d;
        f.v.a.g.d openHelperFactory = new f.v.a.g.d();
        // The same executor serves both query and transaction work.
        f.t.a configuration = new f.t.a(context, "vpn-database", openHelperFactory, migrationContainer, null, false,
                journalMode.a(context), ioExecutor, ioExecutor, false, true, false,
                null, null, null);
        // Loads the generated "<Database>_Impl" class by reflection.
        String packageName = VpnDatabase.class.getPackage().getName();
        String canonicalName = VpnDatabase.class.getCanonicalName();
        // For example, a.b.Outer.Db in package a.b gives Outer_Db_Impl; nested class dots become
        // underscores.
        String implName = (!packageName.isEmpty() ? canonicalName.substring(packageName.length() + 1) : canonicalName).replace('.', '_')
                + "_Impl";
        Object instance;
        try {
            // A missing, inaccessible or unconstructable class becomes a RuntimeException naming
            // VpnDatabase.
            instance = Class.forName(packageName.isEmpty() ? implName : packageName + "." + implName).newInstance();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(g.a.b.a.a.a("cannot find implementation for ")
                    .append(VpnDatabase.class.getCanonicalName()).append(". ").append(implName).append(" does not exist")
                    .toString());
        } catch (IllegalAccessException e) {
            throw new RuntimeException(g.a.b.a.a.a("Cannot access the constructor")
                    .append(VpnDatabase.class.getCanonicalName()).toString());
        } catch (InstantiationException e) {
            throw new RuntimeException(g.a.b.a.a.a("Failed to create an instance of ")
                    .append(VpnDatabase.class.getCanonicalName()).toString());
        }
        f.t.g_2 database = (f.t.g_2) instance;
        // The instance is unusable until it has received this configuration.
        database.b(configuration);
        return (VpnDatabase) database;
    }

    public final SharedPreferences providePreferences(Context context) {
        // The file name is the package name plus "_preferences", opened with mode 0, which is
        // private.
        SharedPreferences preferences = context.getSharedPreferences(context.getPackageName() + "_preferences", 0);
        return preferences;
    }

    public final g.c.a.a.e_2 provideRxPreferences(SharedPreferences prefs) {
        g.c.a.a.e_2 rxPreferences = g.c.a.a.e_2.a(prefs);
        return rxPreferences;
    }

}
