/*
 * Writes a schema 1 or 2 database by hand with plain SQLite, sets its user version, and then opens
 * it through DatabaseModule. The test checks that Room's migrations keep each row and fill the new
 * columns with defaults.
 */
package app.data.migration;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.calnonia.vpn.local.db.VpnDatabase;

import app.data.entity.PremiumSubscriptionEntity;
import app.data.entity.ServerWithConfigs;
import app.data.entity.VpnServerEntity;
import app.di.DatabaseModule;

/** A database written by an older app version opens with its rows kept. */
@RunWith(RobolectricTestRunner.class)
public class MigrationTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** The tables of schema 1 or 2: schema 3 without the columns the migrations add. */
    private void createOldDatabase(int version) {
        // This is the database file that DatabaseModule opens.
        File file = context.getDatabasePath("vpn-database");
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL("CREATE TABLE `servers` (`id` TEXT NOT NULL, `country_code` TEXT NOT NULL, `is_free` INTEGER NOT NULL, `name` TEXT NOT NULL, `last_update_timestamp` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE `configs` (`id` TEXT NOT NULL, `server_id` TEXT NOT NULL, `text` TEXT NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE `subscriptions` (`id` TEXT NOT NULL, `sku` TEXT NOT NULL, `total_price` TEXT NOT NULL, `price_per_month` TEXT NOT NULL, `duration_months` INTEGER NOT NULL, `tag` TEXT, "
                + (version == 2 ? "`trial_duration_days` INTEGER NOT NULL, " : "") + "PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT INTO room_master_table VALUES (42, ?)", new Object[] {"schema-" + version});
        db.execSQL("INSERT INTO servers VALUES (?, ?, ?, ?, ?)", new Object[] {"srv-de-1", "de", 1, "Germany 1", 1234L});
        db.execSQL("INSERT INTO configs VALUES (?, ?, ?)", new Object[] {"cfg-de-1-a", "srv-de-1", "client\n"});
        Object[] subscription = {"sub-6m", "premium_6m", "9.99", "1.99", 6, "popular", 3};
        db.execSQL(version == 2 ? "INSERT INTO subscriptions VALUES (?, ?, ?, ?, ?, ?, ?)"
                : "INSERT INTO subscriptions VALUES (?, ?, ?, ?, ?, ?)",
                version == 2 ? subscription : Arrays.copyOf(subscription, 6));
        // The user version set here is the version Room reads to choose which migrations to run.
        db.setVersion(version);
        db.close();
    }

    private void upgradeKeepsRows(int version) {
        createOldDatabase(version);
        VpnDatabase database = new DatabaseModule().provideVpnDatabase(context);

        ServerWithConfigs server = database.getServerDao().observeAll().blockingFirst().get(0);
        // is_free 1 reads back as true, payment type 0 is the default for the column the migration
        // adds, and the timestamp 1234 is kept.
        assertEquals(new VpnServerEntity("srv-de-1", "de", true, "Germany 1", 0, 1234L), server.server);
        assertEquals("cfg-de-1-a", server.configs.get(0).id);
        assertEquals(new PremiumSubscriptionEntity("sub-6m", "premium_6m", "9.99", "1.99", 6, "popular",
                version == 2 ? 3 : 0), database.getSubscriptionDao().observeAll().blockingFirst().get(0));
        database.close();
    }

    @Test
    public void upgradeFromVersion1KeepsRows() {
        upgradeKeepsRows(1);
    }

    @Test
    public void upgradeFromVersion2KeepsRows() {
        upgradeKeepsRows(2);
    }
}
