package app.data.dao;

import android.database.Cursor;

import f.b.k.v;
import f.t.g_2;
import f.t.i_2;
import f.t.m_2;
import f.v.a.f_2;

import app.data.entity.ServerWithConfigs;
import app.data.entity.VpnConfigEntity;
import app.data.entity.VpnServerEntity;
import app.vpn.network.model.VpnServerRemote;

import j.a.k_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Binds the servers and configs tables to their entities, and loads each server together with its
 * configs.
 */
public final class ServerDaoImpl extends ServerDao {
    public final g_2 __db;

    public final f.t.b<VpnServerEntity> __insertionAdapterOfVpnServerEntity;

    public final f.t.b<VpnConfigEntity> __insertionAdapterOfVpnConfigEntity;

    public final m_2 __preparedStmtOfUpdateServer;

    public final m_2 __preparedStmtOfUpdateTimestamp;

    public final m_2 __preparedStmtOfDeleteAllConfigs;

    public ServerDaoImpl(final g_2 __db) {
        this.__db = __db;
        this.__insertionAdapterOfVpnServerEntity = new f.t.b<VpnServerEntity>(__db) {
            @Override
            public String c() {
                // The six placeholders are bound in column order by a() below.
                return "INSERT OR ABORT INTO `servers` (`id`,`country_code`,`is_free`,`name`,`payment_type`,`last_update_timestamp`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void a(f_2 stmt, VpnServerEntity value) {
                if (value.id == null) {
                    stmt.a(1);
                } else {
                    stmt.a(1, value.id);
                }
                if (value.countryCode == null) {
                    stmt.a(2);
                } else {
                    stmt.a(2, value.countryCode);
                }
                final int _tmp;
                // is_free is stored as 1 or 0, and readers treat any non-zero value as true.
                _tmp = value.isFree() ? 1 : 0;
                stmt.a(3, _tmp);
                if (value.name == null) {
                    stmt.a(4);
                } else {
                    stmt.a(4, value.name);
                }
                stmt.a(5, value.getPaymentTypeCode());
                stmt.a(6, value.getLastUpdateTimestamp());
            }
        };
        this.__insertionAdapterOfVpnConfigEntity = new f.t.b<VpnConfigEntity>(__db) {
            @Override
            public String c() {
                return "INSERT OR ABORT INTO `configs` (`id`,`server_id`,`text`) VALUES (?,?,?)";
            }

            @Override
            public void a(f_2 stmt, VpnConfigEntity value) {
                if (value.id == null) {
                    stmt.a(1);
                } else {
                    stmt.a(1, value.id);
                }
                if (value.getServerId() == null) {
                    stmt.a(2);
                } else {
                    stmt.a(2, value.getServerId());
                }
                if (value.text == null) {
                    stmt.a(3);
                } else {
                    stmt.a(3, value.text);
                }
            }
        };
        this.__preparedStmtOfUpdateServer = new m_2(__db) {
            @Override
            public String c() {
                final String _query = "UPDATE servers SET country_code=?, is_free=?, name=?, payment_type=? WHERE id=?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateTimestamp = new m_2(__db) {
            @Override
            public String c() {
                final String _query = "UPDATE servers SET last_update_timestamp=? WHERE id=?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAllConfigs = new m_2(__db) {
            @Override
            public String c() {
                final String _query = "DELETE FROM configs";
                return _query;
            }
        };
    }

    /**
     * One transaction covers the whole sync: the config replace, the server delete, the insert and
     * the updates. If any step throws, everything rolls back.
     */
    @Override
    public void syncServers(List<VpnServerRemote> remoteServers) {
        __db.c();
        try {
            super.syncServers(remoteServers);
            __db.m();
        } finally {
            __db.e();
        }
    }

    @Override
    public j.a.b updateTimestamp(final String serverId, final long timestamp) {
        final Callable<Void> _callable = new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                final f_2 _stmt = __preparedStmtOfUpdateTimestamp.a();
                int _argIndex = 1;
                _stmt.a(_argIndex, timestamp);
                _argIndex = 2;
                if (serverId == null) {
                    _stmt.a(_argIndex);
                } else {
                    _stmt.a(_argIndex, serverId);
                }
                __db.c();
                try {
                    ((f.v.a.g.f_2) _stmt).a();
                    __db.m();
                    return null;
                } finally {
                    __db.e();
                    __preparedStmtOfUpdateTimestamp.a(_stmt);
                }
            }
        };
        j.a.a0.b.b.a(_callable, "callable is null");
        return g.d.a.b.c.q.a.a(new j.a.a0.e.a.c(_callable));
    }

    /**
     * Fills each server id's list in _map with its configs. Keys with no configs keep their empty
     * list. An empty map returns early, so no query with an empty IN list is built.
     */
    public final void __fetchRelationshipconfigsAsVpnConfigEntity(final f.e.a<String, ArrayList<VpnConfigEntity>> _map) {
        final Set<String> __mapKeySet = _map.keySet();
        if (__mapKeySet.isEmpty()) {
            return;
        }
        // check if the size is too big and split
        if(_map.size() > 999) {
            f.e.a<String, ArrayList<VpnConfigEntity>> __tmpMap = new f.e.a<String, ArrayList<VpnConfigEntity>>(999);
            int __tmpIndex = 0;
            int __mapIndex = 0;
            final int __limit = _map.size();
            while (__mapIndex < __limit) {
                __tmpMap.put(_map.c(__mapIndex), _map.e(__mapIndex));
                __mapIndex++;
                __tmpIndex++;
                if(__tmpIndex == 999) {
                    __fetchRelationshipconfigsAsVpnConfigEntity(__tmpMap);
                    __tmpMap = new f.e.a<String, ArrayList<VpnConfigEntity>>(999);
                    __tmpIndex = 0;
                }
            }
            if(__tmpIndex > 0) {
                __fetchRelationshipconfigsAsVpnConfigEntity(__tmpMap);
            }
            return;
        }
        final StringBuilder _stringBuilder = new StringBuilder();
        _stringBuilder.append("SELECT `id`,`server_id`,`text` FROM `configs` WHERE `server_id` IN (");
        final int _inputSize = __mapKeySet.size();
        f.t.p.c.a(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final i_2 _stmt = i_2.a(_sql, _argCount);
        int _tmpStatementIndex = 1;
        for (String _item : __mapKeySet) {
            if (_item == null) {
                _stmt.a(_tmpStatementIndex);
            } else {
                _stmt.a(_tmpStatementIndex, _item);
            }
            _tmpStatementIndex ++;
        }
        final Cursor _cursor = f.t.p.b.a(__db, _stmt, false, null);
        try {
            final int _itemKeyIndex = v.a(_cursor, "server_id");
            // If the key column is missing from the result, nothing can be attached, so the method
            // returns.
            if (_itemKeyIndex == -1) {
                return;
            }
            final int _cursorIndexOfId = v.a(_cursor, "id");
            final int _cursorIndexOfServerId = v.a(_cursor, "server_id");
            final int _cursorIndexOfText = v.a(_cursor, "text");
            while(_cursor.moveToNext()) {
                final String _tmpKey;
                _tmpKey = _cursor.getString(_itemKeyIndex);
                // Rows whose server_id is not a key in the map are skipped.
                final ArrayList<VpnConfigEntity> _tmpRelation = _map.get(_tmpKey);
                if (_tmpRelation != null) {
                    final VpnConfigEntity _item_1;
                    final String _tmpId;
                    // The column lookups here tolerate missing columns and fall back to null
                    // instead of throwing.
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

    /**
     * Re-emits whenever either the configs table or the servers table changes. Both are listed
     * because the result combines rows from both.
     */
    @Override
    public k_2<List<ServerWithConfigs>> observeAll() {
        final String _sql = "SELECT * FROM servers";
        final i_2 _statement = i_2.a(_sql, 0);
        return f.t.k_2.a(__db, false, new String[] {"configs","servers"}, new Callable<List<ServerWithConfigs>>() {
            @Override
            public List<ServerWithConfigs> call() throws Exception {
                // The true flag runs the server query and the config lookup in one transaction, so
                // they read a consistent snapshot.
                final Cursor _cursor = f.t.p.b.a(__db, _statement, true, null);
                try {
                    final int _cursorIndexOfId = v.b(_cursor, "id");
                    final int _cursorIndexOfCountryCode = v.b(_cursor, "country_code");
                    final int _cursorIndexOfIsFree = v.b(_cursor, "is_free");
                    final int _cursorIndexOfName = v.b(_cursor, "name");
                    final int _cursorIndexOfPaymentTypeCode = v.b(_cursor, "payment_type");
                    final int _cursorIndexOfLastUpdateTimestamp = v.b(_cursor, "last_update_timestamp");
                    final f.e.a<String, ArrayList<VpnConfigEntity>> _collectionconfigs = new f.e.a<String, ArrayList<VpnConfigEntity>>();
                    // The first pass only collects distinct server ids, each with an empty list,
                    // so that all configs can be fetched in batched queries.
                    while (_cursor.moveToNext()) {
                        final String _tmpKey;
                        _tmpKey = _cursor.getString(_cursorIndexOfId);
                        ArrayList<VpnConfigEntity> _tmpConfigsCollection = _collectionconfigs.get(_tmpKey);
                        if (_tmpConfigsCollection == null) {
                            _tmpConfigsCollection = new ArrayList<VpnConfigEntity>();
                            _collectionconfigs.put(_tmpKey, _tmpConfigsCollection);
                        }
                    }
                    // Rewinds the cursor so the second pass reads the same rows again.
                    _cursor.moveToPosition(-1);
                    __fetchRelationshipconfigsAsVpnConfigEntity(_collectionconfigs);
                    final List<ServerWithConfigs> _result = new ArrayList<ServerWithConfigs>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final ServerWithConfigs _item;
                        final VpnServerEntity _tmpServer;
                        // A server is built unless every column is NULL, in which case the server
                        // is set to null.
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
                        // A server with no configs gets an empty list, never null.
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

            @Override
            public void finalize() {
                _statement.b();
            }
        });
    }
}
