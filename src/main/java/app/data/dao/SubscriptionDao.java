/*
 * Replaces all stored premium subscriptions with a new list: the table is cleared, then the given
 * entities are inserted. It uses fields of SubscriptionDaoImpl, whose override runs both steps in
 * a single transaction.
 */
package app.data.dao;

import androidx.sqlite.db.SupportSQLiteStatement;

import app.data.entity.PremiumSubscriptionEntity;

import io.reactivex.Observable;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public abstract class SubscriptionDao {

    public abstract Observable<List<PremiumSubscriptionEntity>> observeAll();

    public void replaceAll(List<PremiumSubscriptionEntity> newSubscriptions) {
        Intrinsics.checkParameterIsNotNull(newSubscriptions, "newSubscriptions");
        // The cast throws ClassCastException for any subclass other than SubscriptionDaoImpl.
        SubscriptionDaoImpl impl = (SubscriptionDaoImpl) this;
        // clear the table
        impl.__db.assertNotMainThread();
        final SupportSQLiteStatement _stmt = impl.__preparedStmtOfDeleteAll.acquire();
        impl.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            impl.__db.setTransactionSuccessful();
        } finally {
            impl.__db.endTransaction();
            impl.__preparedStmtOfDeleteAll.release(_stmt);
        }
        // insert the new rows
        impl.__db.assertNotMainThread();
        impl.__db.beginTransaction();
        try {
            // An empty list leaves the table empty; a constraint conflict throws and, through the
            // outer transaction, undoes the delete as well.
            impl.__insertionAdapterOfPremiumSubscriptionEntity.insert(newSubscriptions);
            impl.__db.setTransactionSuccessful();
        } finally {
            impl.__db.endTransaction();
        }
    }
}
