/*
 * Room migration from schema version 2 to 3 that adds a non-null integer payment_type column to
 * the servers table. SQLite fills every existing row with the default 0.
 */
package app.data.migration;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import kotlin.jvm.internal.Intrinsics;

public final class ServerPaymentTypeMigration extends Migration {

    public static final ServerPaymentTypeMigration INSTANCE = new ServerPaymentTypeMigration();

    public ServerPaymentTypeMigration() {
        // Room applies this only on an upgrade whose path crosses version 2 to 3.
        super(2, 3);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        Intrinsics.checkParameterIsNotNull(database, "database");
        database.execSQL(
                "ALTER TABLE servers ADD COLUMN payment_type INTEGER NOT NULL DEFAULT 0");
    }

}
