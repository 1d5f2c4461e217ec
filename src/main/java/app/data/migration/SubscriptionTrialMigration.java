/*
 * Room migration from schema version 1 to 2 that adds a non-null integer trial_duration_days
 * column to the subscriptions table. Every existing row reads the default 0.
 */
package app.data.migration;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import kotlin.jvm.internal.Intrinsics;

public final class SubscriptionTrialMigration extends Migration {

    public static final SubscriptionTrialMigration INSTANCE = new SubscriptionTrialMigration();

    public SubscriptionTrialMigration() {
        // This step ends at version 2, where the payment type migration starts, so the two steps
        // can run in sequence from version 1.
        super(1, 2);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        Intrinsics.checkParameterIsNotNull(database, "database");
        database.execSQL("ALTER TABLE subscriptions ADD COLUMN trial_duration_days INTEGER NOT NULL DEFAULT 0");
    }

}
