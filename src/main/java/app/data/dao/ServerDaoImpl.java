/*
 * Provides Room-backed access to the servers and configs tables. The constructor builds the insert
 * adapters and reusable statements once and exposes them as public fields, which
 * ServerDao.syncServers uses directly; the override here runs that whole sync in one transaction.
 * observeAll emits every server with its configs attached, re-querying when either table changes,
 * and loads configs with a batched IN query keyed by server id. updateTimestamp returns a lazy
 * Completable that writes one server's last_update_timestamp when subscribed.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.collection.ArrayMap;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.data.entity.ServerWithConfigs;
import app.data.entity.VpnConfigEntity;
import app.data.entity.VpnServerEntity;
import app.vpn.network.model.VpnServerRemote;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

public final class ServerDaoImpl extends ServerDao {
    /**
     * Database handle used for every query and transaction here and, through this public field, by
     * ServerDao.syncServers.
     */
    public final RoomDatabase __db;

    public final EntityInsertionAdapter<VpnServerEntity> __insertionAdapterOfVpnServerEntity;

    public final EntityInsertionAdapter<VpnConfigEntity> __insertionAdapterOfVpnConfigEntity;

    /**
     * Shared statements are compiled once and reused; each acquire must be paired with a release
     * so the next caller can take the same statement.
     */
    public final SharedSQLiteStatement __preparedStmtOfUpdateServer;

    public final SharedSQLiteStatement __preparedStmtOfUpdateTimestamp;

    public final SharedSQLiteStatement __preparedStmtOfDeleteAllConfigs;

    public ServerDaoImpl(final RoomDatabase __db) {
        this.__db = __db;
        // Inserts one servers row per entity; INSERT OR ABORT makes a constraint conflict throw
        // instead of replacing or skipping the row.
        this.__insertionAdapterOfVpnServerEntity = new EntityInsertionAdapter<VpnServerEntity>(__db) {
            @Override
            public String createQuery() {
                // The six placeholders are bound in column order by bind() below.
                return "INSERT OR ABORT INTO `servers` (`id`,`country_code`,`is_free`,`name`,`payment_type`,`last_update_timestamp`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, VpnServerEntity value) {
                if (value.id == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.id);
                }
                if (value.countryCode == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.countryCode);
                }
                final int _tmp;
                _tmp = value.isFree() ? 1 : 0;
                stmt.bindLong(3, _tmp);
                if (value.name == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.name);
                }
                stmt.bindLong(5, value.getPaymentTypeCode());
                stmt.bindLong(6, value.getLastUpdateTimestamp());
            }
        };
        this.__insertionAdapterOfVpnConfigEntity = new EntityInsertionAdapter<VpnConfigEntity>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `configs` (`id`,`server_id`,`text`) VALUES (?,?,?)";
            }

            // Binds id, server_id and text to the three placeholders in that order, using NULL for
            // any missing value.
            @Override
            public void bind(SupportSQLiteStatement stmt, VpnConfigEntity value) {
                if (value.id == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.id);
                }
                if (value.getServerId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getServerId());
                }
                if (value.text == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.text);
                }
            }
        };
        // Placeholders are bound by position as country_code, is_free, name, payment_type, id;
        // ServerDao.syncServers binds indexes 1 to 5 in exactly that order.
        this.__preparedStmtOfUpdateServer = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE servers SET country_code=?, is_free=?, name=?, payment_type=? WHERE id=?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateTimestamp = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE servers SET last_update_timestamp=? WHERE id=?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAllConfigs = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM configs";
                return _query;
            }
        };
    }

    @Override
    public void syncServers(List<VpnServerRemote> remoteServers) {
        // The delete, insert and update steps of super.syncServers open their own transactions,
        // which nest inside this one. If any step throws, setTransactionSuccessful is skipped and
        // endTransaction rolls back every change of the sync, including the config replacement.
        __db.beginTransaction();
        try {
            super.syncServers(remoteServers);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public Completable updateTimestamp(final String serverId, final long timestamp) {
        // Nothing runs until the Completable is subscribed, and each subscription executes the
        // update again with the captured serverId and timestamp.
        final Callable<Void> _callable = new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTimestamp.acquire();
                int _argIndex = 1;
                // Index 1 is the new timestamp and index 2 the id, matching the SET then WHERE
                // order of the statement.
                _stmt.bindLong(_argIndex, timestamp);
                _argIndex = 2;
                if (serverId == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, serverId);
                }
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    // Callable<Void> must return a value, so null signals completion; the finally
                    // block still ends the transaction and releases the statement.
                    return null;
                } finally {
                    __db.endTransaction();
                    __preparedStmtOfUpdateTimestamp.release(_stmt);
                }
            }
        };
        return Completable.fromCallable(_callable);
    }

    /**
     * Fills each list in _map, in place, with the configs whose server_id equals that list's key.
     * An empty map returns at once without querying.
     */
    public final void __fetchRelationshipconfigsAsVpnConfigEntity(final ArrayMap<String, ArrayList<VpnConfigEntity>> _map) {
        final Set<String> __mapKeySet = _map.keySet();
        if (__mapKeySet.isEmpty()) {
            return;
        }
        // check if the size is too big and split
        if(_map.size() > 999) {
            ArrayMap<String, ArrayList<VpnConfigEntity>> __tmpMap = new ArrayMap<String, ArrayList<VpnConfigEntity>>(999);
            int __tmpIndex = 0;
            int __mapIndex = 0;
            final int __limit = _map.size();
            while (__mapIndex < __limit) {
                __tmpMap.put(_map.keyAt(__mapIndex), _map.valueAt(__mapIndex));
                __mapIndex++;
                __tmpIndex++;
                if(__tmpIndex == 999) {
                    __fetchRelationshipconfigsAsVpnConfigEntity(__tmpMap);
                    __tmpMap = new ArrayMap<String, ArrayList<VpnConfigEntity>>(999);
                    __tmpIndex = 0;
                }
            }
            // Flushes the last partial chunk; when the size is an exact multiple of 999 the
            // counter is 0 here and no extra query runs.
            if(__tmpIndex > 0) {
                __fetchRelationshipconfigsAsVpnConfigEntity(__tmpMap);
            }
            return;
        }
        final StringBuilder _stringBuilder = new StringBuilder();
        _stringBuilder.append("SELECT `id`,`server_id`,`text` FROM `configs` WHERE `server_id` IN (");
        final int _inputSize = __mapKeySet.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // One parameter per key, bound in key-set order starting at index 1.
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _tmpStatementIndex = 1;
        for (String _item : __mapKeySet) {
            if (_item == null) {
                _stmt.bindNull(_tmpStatementIndex);
            } else {
                _stmt.bindString(_tmpStatementIndex, _item);
            }
            _tmpStatementIndex ++;
        }
        final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
        try {
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "server_id");
            // Without a server_id column rows cannot be matched to keys, so the lists stay as they
            // are.
            if (_itemKeyIndex == -1) {
                return;
            }
            final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
            final int _cursorIndexOfServerId = CursorUtil.getColumnIndex(_cursor, "server_id");
            final int _cursorIndexOfText = CursorUtil.getColumnIndex(_cursor, "text");
            while(_cursor.moveToNext()) {
                final String _tmpKey;
                _tmpKey = _cursor.getString(_itemKeyIndex);
                // Rows whose server_id is not a key of this map are skipped, so a config only
                // lands in its own server's list.
                final ArrayList<VpnConfigEntity> _tmpRelation = _map.get(_tmpKey);
                if (_tmpRelation != null) {
                    final VpnConfigEntity _item_1;
                    final String _tmpId;
                    // A missing column (index -1) yields a null field instead of throwing.
                    if (_cursorIndexOfId == -1) {
                        _tmpId = null;
                    } else {
                        _tmpId = _cursor.getString(_cursorIndexOfId);
                    }
                    final String _tmpServerId;
                    if (_cursorIndexOfServerId == -1) {
                        _tmpServerId = null;
                    } else {
                        _tmpServerId = _cursor.getString(_cursorIndexOfServerId);
                    }
                    final String _tmpText;
                    if (_cursorIndexOfText == -1) {
                        _tmpText = null;
                    } else {
                        _tmpText = _cursor.getString(_cursorIndexOfText);
                    }
                    _item_1 = new VpnConfigEntity(_tmpId,_tmpServerId,_tmpText);
                    _tmpRelation.add(_item_1);
                }
            }
        } finally {
            _cursor.close();
        }
    }

    @Override
    public Observable<List<ServerWithConfigs>> observeAll() {
        final String _sql = "SELECT * FROM servers";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The observable re-runs the callable whenever configs or servers is invalidated, so
        // writes from syncServers or updateTimestamp produce a fresh list.
        return RxRoom.createObservable(__db, false, new String[] {"configs","servers"}, new Callable<List<ServerWithConfigs>>() {
            @Override
            public List<ServerWithConfigs> call() throws Exception {
                // The cursor is walked twice: first to collect server ids as keys with empty
                // lists, then, after rewinding, to build the results.
                final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "country_code");
                    final int _cursorIndexOfIsFree = CursorUtil.getColumnIndexOrThrow(_cursor, "is_free");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfPaymentTypeCode = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_type");
                    final int _cursorIndexOfLastUpdateTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "last_update_timestamp");
                    final ArrayMap<String, ArrayList<VpnConfigEntity>> _collectionconfigs = new ArrayMap<String, ArrayList<VpnConfigEntity>>();
                    while (_cursor.moveToNext()) {
                        final String _tmpKey;
                        _tmpKey = _cursor.getString(_cursorIndexOfId);
                        ArrayList<VpnConfigEntity> _tmpConfigsCollection = _collectionconfigs.get(_tmpKey);
                        if (_tmpConfigsCollection == null) {
                            _tmpConfigsCollection = new ArrayList<VpnConfigEntity>();
                            _collectionconfigs.put(_tmpKey, _tmpConfigsCollection);
                        }
                    }
                    // Position -1 is before the first row, so the next moveToNext starts again at
                    // row 0.
                    _cursor.moveToPosition(-1);
                    // Fills all the empty lists with one batched query rather than one query per
                    // server.
                    __fetchRelationshipconfigsAsVpnConfigEntity(_collectionconfigs);
                    final List<ServerWithConfigs> _result = new ArrayList<ServerWithConfigs>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final ServerWithConfigs _item;
                        final VpnServerEntity _tmpServer;
                        // Only a row where all six columns are NULL gives a null server; any
                        // non-null column produces an entity.
                        if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfCountryCode) && _cursor.isNull(_cursorIndexOfIsFree) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfPaymentTypeCode) && _cursor.isNull(_cursorIndexOfLastUpdateTimestamp))) {
                            final String _tmpId;
                            _tmpId = _cursor.getString(_cursorIndexOfId);
                            final String _tmpCountryCode;
                            _tmpCountryCode = _cursor.getString(_cursorIndexOfCountryCode);
                            final boolean _tmpIsFree;
                            final int _tmp;
                            _tmp = _cursor.getInt(_cursorIndexOfIsFree);
                            _tmpIsFree = _tmp != 0;
                            final String _tmpName;
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                            final int _tmpPaymentTypeCode;
                            _tmpPaymentTypeCode = _cursor.getInt(_cursorIndexOfPaymentTypeCode);
                            final long _tmpLastUpdateTimestamp;
                            _tmpLastUpdateTimestamp = _cursor.getLong(_cursorIndexOfLastUpdateTimestamp);
                            _tmpServer = new VpnServerEntity(_tmpId,_tmpCountryCode,_tmpIsFree,_tmpName,_tmpPaymentTypeCode,_tmpLastUpdateTimestamp);
                        }  else  {
                            _tmpServer = null;
                        }
                        // Configs are looked up by the row's id; when no list is found an empty
                        // one is used, so the config list is never null.
                        final ArrayList<VpnConfigEntity> _tmpConfigsCollection_1 = _collectionconfigs.get(_cursor.getString(_cursorIndexOfId));
                        final ArrayList<VpnConfigEntity> _tmpConfigs;
                        if(_tmpConfigsCollection_1 != null) {
                            _tmpConfigs = _tmpConfigsCollection_1;
                        }  else  {
                            _tmpConfigs = new ArrayList<VpnConfigEntity>();
                        }
                        _item = new ServerWithConfigs(_tmpServer,_tmpConfigs);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // _statement is shared by every emission, so it is released only when the callable is
            // finalized, not after each query.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }
}
