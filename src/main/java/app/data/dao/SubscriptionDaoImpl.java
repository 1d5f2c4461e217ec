/*
 * Provides Room-backed storage for premium subscription rows. The constructor prepares an insert
 * adapter and a delete-all statement, exposed as public fields for SubscriptionDao.replaceAll,
 * which this class runs inside one transaction. observeAll streams the full table as entities and
 * re-queries whenever the subscriptions table changes.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.data.entity.PremiumSubscriptionEntity;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class SubscriptionDaoImpl extends SubscriptionDao {
    public final RoomDatabase __db;

    public final EntityInsertionAdapter<PremiumSubscriptionEntity> __insertionAdapterOfPremiumSubscriptionEntity;

    /**
     * Clears the whole subscriptions table; SubscriptionDao.replaceAll acquires it and releases it
     * after each use.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public SubscriptionDaoImpl(final RoomDatabase __db) {
        this.__db = __db;
        // INSERT OR ABORT makes a conflicting row throw, which stops replaceAll before its
        // transaction is marked successful.
        this.__insertionAdapterOfPremiumSubscriptionEntity = new EntityInsertionAdapter<PremiumSubscriptionEntity>(__db) {
            @Override
            public String createQuery() {
                // The seven placeholders are bound in column order by bind() below. If a column is
                // added, both this list and the bind indexes must change together.
                return "INSERT OR ABORT INTO `subscriptions` (`id`,`sku`,`total_price`,`price_per_month`,`duration_months`,`tag`,`trial_duration_days`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PremiumSubscriptionEntity value) {
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
                if (value.sku == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.sku);
                }
                if (value.totalPrice == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.totalPrice);
                }
                if (value.pricePerMonth == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.pricePerMonth);
                }
                stmt.bindLong(5, value.durationMonths);
                if (value.tag == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.tag);
                }
                stmt.bindLong(7, value.getTrialDurationDays());
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM subscriptions";
                return _query;
            }
        };
    }

    /**
     * Runs the delete and the insert of super.replaceAll inside one transaction.
     * setTransactionSuccessful() marks success, and endTransaction() ends the transaction. If an
     * exception happens before setTransactionSuccessful(), the change is rolled back.
     */
    @Override
    public void replaceAll(List<PremiumSubscriptionEntity> newSubscriptions) {
        __db.beginTransaction();
        try {
            // The delete and the insert each open their own transaction inside super.replaceAll;
            // these nest in this one, so a failure in either step also discards the other.
            super.replaceAll(newSubscriptions);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public Observable<List<PremiumSubscriptionEntity>> observeAll() {
        final String _sql = "SELECT * FROM subscriptions";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Each change to the subscriptions table triggers a new query and a fresh list; the false
        // flag means the read does not run inside a transaction.
        return RxRoom.createObservable(__db, false, new String[] {"subscriptions"}, new Callable<List<PremiumSubscriptionEntity>>() {
            @Override
            public List<PremiumSubscriptionEntity> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // getColumnIndexOrThrow throws if a column is missing, so a schema mismatch
                    // fails the query instead of reading the wrong column.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
                    final int _cursorIndexOfTotalPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "total_price");
                    final int _cursorIndexOfPricePerMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "price_per_month");
                    final int _cursorIndexOfDurationMonths = CursorUtil.getColumnIndexOrThrow(_cursor, "duration_months");
                    final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
                    final int _cursorIndexOfTrialDurationDays = CursorUtil.getColumnIndexOrThrow(_cursor, "trial_duration_days");
                    // Capacity matches the row count, and rows become entities in cursor order; an
                    // empty table yields an empty list.
                    final List<PremiumSubscriptionEntity> _result = new ArrayList<PremiumSubscriptionEntity>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final PremiumSubscriptionEntity _item;
                        final String _tmpId;
                        _tmpId = _cursor.getString(_cursorIndexOfId);
                        final String _tmpSku;
                        _tmpSku = _cursor.getString(_cursorIndexOfSku);
                        final String _tmpTotalPrice;
                        _tmpTotalPrice = _cursor.getString(_cursorIndexOfTotalPrice);
                        final String _tmpPricePerMonth;
                        _tmpPricePerMonth = _cursor.getString(_cursorIndexOfPricePerMonth);
                        final int _tmpDurationMonths;
                        _tmpDurationMonths = _cursor.getInt(_cursorIndexOfDurationMonths);
                        final String _tmpTag;
                        _tmpTag = _cursor.getString(_cursorIndexOfTag);
                        final int _tmpTrialDurationDays;
                        _tmpTrialDurationDays = _cursor.getInt(_cursorIndexOfTrialDurationDays);
                        _item = new PremiumSubscriptionEntity(_tmpId,_tmpSku,_tmpTotalPrice,_tmpPricePerMonth,_tmpDurationMonths,_tmpTag,_tmpTrialDurationDays);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // The query object outlives each emission and is released only when the callable is
            // finalized.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }
}
