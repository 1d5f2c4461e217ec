package app.data.migration;

import l.p.c.h_2;

public final class ServerPaymentTypeMigration extends f.t.o.a {

    public static final ServerPaymentTypeMigration INSTANCE = new ServerPaymentTypeMigration();

    /**
     * Migrates schema version 2 to 3. DEFAULT 0 fills payment_type on existing server rows, since
     * NOT NULL needs a value.
     */
    public ServerPaymentTypeMigration() {
        super(2, 3);
    }

    @Override
    public void a(f.v.a.b database) {
        h_2.d(database, "database");
        ((f.v.a.g.a) database).a.execSQL(
                "ALTER TABLE servers ADD COLUMN payment_type INTEGER NOT NULL DEFAULT 0");
    }

}
