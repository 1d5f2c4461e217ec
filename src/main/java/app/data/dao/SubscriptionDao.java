package app.data.dao;

import f.v.a.f_2;

import app.data.entity.PremiumSubscriptionEntity;

import j.a.k_2;

import java.util.List;

import l.p.c.h_2;

/**
 * Replaces the whole subscriptions table with a new list. Only SubscriptionDaoImpl can run this
 * body, because it casts itself to that class.
 */
public abstract class SubscriptionDao {

    public abstract k_2<List<PremiumSubscriptionEntity>> observeAll();

    public void replaceAll(List<PremiumSubscriptionEntity> newSubscriptions) {
        h_2.d(newSubscriptions, "newSubscriptions");
        // The cast fails with ClassCastException for any other subclass.
        SubscriptionDaoImpl impl = (SubscriptionDaoImpl) this;
        // clear the table
        impl.__db.b();
        // The statement is borrowed from the shared holder and handed back in the finally block,
        // so that it can be reused.
        final f_2 _stmt = impl.__preparedStmtOfDeleteAll.a();
        impl.__db.c();
        try {
            ((f.v.a.g.f_2) _stmt).a();
            impl.__db.m();
        } finally {
            impl.__db.e();
            impl.__preparedStmtOfDeleteAll.a(_stmt);
        }
        // insert the new rows
        impl.__db.b();
        impl.__db.c();
        try {
            // The insert uses INSERT OR ABORT. A duplicate id in newSubscriptions aborts the
            // insert, and the outer transaction then rolls back the delete as well.
            impl.__insertionAdapterOfPremiumSubscriptionEntity.a(newSubscriptions);
            impl.__db.m();
        } finally {
            impl.__db.e();
        }
    }
}
