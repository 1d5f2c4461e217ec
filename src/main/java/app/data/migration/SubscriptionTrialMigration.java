package app.data.migration;

import l.p.c.h_2;

public final class SubscriptionTrialMigration extends f.t.o.a {

    public static final SubscriptionTrialMigration INSTANCE = new SubscriptionTrialMigration();

    /**
     * Migrates schema version 1 to 2. The NOT NULL column needs the DEFAULT 0 so existing rows get
     * a value.
     */
    public SubscriptionTrialMigration() {
        super(1, 2);
    }

    @Override
    public void a(f.v.a.b database) {
        h_2.d(database, "database");
        ((f.v.a.g.a) database).a.execSQL("ALTER TABLE subscriptions ADD COLUMN trial_duration_days INTEGER NOT NULL DEFAULT 0");
    }

}
