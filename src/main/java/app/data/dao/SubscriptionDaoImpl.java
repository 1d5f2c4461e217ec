package app.data.dao;

import android.database.Cursor;

import f.b.k.v;
import f.t.b;
import f.t.g_2;
import f.t.i_2;
import f.t.m_2;
import f.v.a.f_2;

import app.data.entity.PremiumSubscriptionEntity;

import j.a.k_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Binds the subscriptions table to PremiumSubscriptionEntity.
 */
public final class SubscriptionDaoImpl extends SubscriptionDao {
    public final g_2 __db;

    public final b<PremiumSubscriptionEntity> __insertionAdapterOfPremiumSubscriptionEntity;

    public final m_2 __preparedStmtOfDeleteAll;

    public SubscriptionDaoImpl(final g_2 __db) {
        this.__db = __db;
        this.__insertionAdapterOfPremiumSubscriptionEntity = new b<PremiumSubscriptionEntity>(__db) {
            @Override
            public String c() {
                // The seven placeholders are bound in column order by a() below. If a column is
                // added, both this list and the bind indexes must change together.
                return "INSERT OR ABORT INTO `subscriptions` (`id`,`sku`,`total_price`,`price_per_month`,`duration_months`,`tag`,`trial_duration_days`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void a(f_2 stmt, PremiumSubscriptionEntity value) {
                // A null object field is bound as SQL NULL. Indexes start at 1, following the
                // SQLite binding rules.
                if (value.getId() == null) {
                    stmt.a(1);
                } else {
                    stmt.a(1, value.getId());
                }
                if (value.sku == null) {
                    stmt.a(2);
                } else {
                    stmt.a(2, value.sku);
                }
                if (value.totalPrice == null) {
                    stmt.a(3);
                } else {
                    stmt.a(3, value.totalPrice);
                }
                if (value.pricePerMonth == null) {
                    stmt.a(4);
                } else {
                    stmt.a(4, value.pricePerMonth);
                }
                // durationMonths and trial days are bound without a null check, so they are
                // primitive values here.
                stmt.a(5, value.durationMonths);
                if (value.tag == null) {
                    stmt.a(6);
                } else {
                    stmt.a(6, value.tag);
                }
                stmt.a(7, value.getTrialDurationDays());
            }
        };
        this.__preparedStmtOfDeleteAll = new m_2(__db) {
            @Override
            public String c() {
                final String _query = "DELETE FROM subscriptions";
                return _query;
            }
        };
    }

    /**
     * Runs the delete and the insert of super.replaceAll inside one transaction. m() marks
     * success, and e() ends the transaction. If an exception happens before m(), the change is
     * rolled back.
     */
    @Override
    public void replaceAll(List<PremiumSubscriptionEntity> newSubscriptions) {
        __db.c();
        try {
            super.replaceAll(newSubscriptions);
            __db.m();
        } finally {
            __db.e();
        }
    }

    @Override
    public k_2<List<PremiumSubscriptionEntity>> observeAll() {
        final String _sql = "SELECT * FROM subscriptions";
        final i_2 _statement = i_2.a(_sql, 0);
        // Emits the list again each time the subscriptions table changes. The query is read-only,
        // so the false flag marks it as not transactional.
        return f.t.k_2.a(__db, false, new String[] {"subscriptions"}, new Callable<List<PremiumSubscriptionEntity>>() {
            @Override
            public List<PremiumSubscriptionEntity> call() throws Exception {
                final Cursor _cursor = f.t.p.b.a(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = v.b(_cursor, "id");
                    final int _cursorIndexOfSku = v.b(_cursor, "sku");
                    final int _cursorIndexOfTotalPrice = v.b(_cursor, "total_price");
                    final int _cursorIndexOfPricePerMonth = v.b(_cursor, "price_per_month");
                    final int _cursorIndexOfDurationMonths = v.b(_cursor, "duration_months");
                    final int _cursorIndexOfTag = v.b(_cursor, "tag");
                    final int _cursorIndexOfTrialDurationDays = v.b(_cursor, "trial_duration_days");
                    // Presizing the list to the row count avoids regrowth. An empty table gives an
                    // empty list, not null.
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
                        // The constructor argument order must match the entity's field order.
                        _item = new PremiumSubscriptionEntity(_tmpId,_tmpSku,_tmpTotalPrice,_tmpPricePerMonth,_tmpDurationMonths,_tmpTag,_tmpTrialDurationDays);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // The query statement is released only when this callable is garbage collected,
            // because it is reused by every emission.
            @Override
            public void finalize() {
                _statement.b();
            }
        });
    }
}
