/*
 * Reconciles the stored servers and configs with a freshly fetched remote server list. syncServers
 * reads every servers row, sorts the remote servers into ones whose id is already stored (updated)
 * and new ones (inserted), and collects stored ids absent from the remote list (deleted). Configs
 * are not diffed: the whole configs table is cleared and refilled from the remote list. The work
 * reaches the database, prepared statements and insert adapters through public fields of
 * ServerDaoImpl, whose override runs it all inside one outer transaction.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.data.entity.ServerWithConfigs;
import app.data.entity.VpnConfigEntity;
import app.data.entity.VpnServerEntity;
import app.vpn.network.model.VpnConfigRemote;
import app.vpn.network.model.VpnServerRemote;

import common.Extensions;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public abstract class ServerDao {

    public abstract Observable<List<ServerWithConfigs>> observeAll();

    public abstract Completable updateTimestamp(String serverId, long timestamp);

    public void syncServers(List<VpnServerRemote> remoteServers) {
        // Fails fast through the Kotlin runtime when the list is null, before any database work
        // starts.
        Intrinsics.checkParameterIsNotNull(remoteServers, "remoteServers");
        // The cast throws ClassCastException for any subclass other than ServerDaoImpl, because
        // the fields used below exist only there.
        ServerDaoImpl impl = (ServerDaoImpl) this;

        // load the stored servers
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM servers", 0);
        // Room throws here on the main thread unless the database allows main-thread queries, so
        // callers must run syncServers on a background thread; each later assertNotMainThread
        // repeats this check.
        impl.__db.assertNotMainThread();
        final Cursor _cursor = DBUtil.query(impl.__db, _statement, false, null);
        List<VpnServerEntity> existingServers;
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "country_code");
            final int _cursorIndexOfIsFree = CursorUtil.getColumnIndexOrThrow(_cursor, "is_free");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfPaymentTypeCode = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_type");
            final int _cursorIndexOfLastUpdateTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "last_update_timestamp");
            existingServers = new ArrayList<VpnServerEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final String _tmpId = _cursor.getString(_cursorIndexOfId);
                final String _tmpCountryCode = _cursor.getString(_cursorIndexOfCountryCode);
                // is_free is stored as an integer, and any nonzero value reads as true.
                final boolean _tmpIsFree = _cursor.getInt(_cursorIndexOfIsFree) != 0;
                final String _tmpName = _cursor.getString(_cursorIndexOfName);
                final int _tmpPaymentTypeCode = _cursor.getInt(_cursorIndexOfPaymentTypeCode);
                final long _tmpLastUpdateTimestamp = _cursor.getLong(_cursorIndexOfLastUpdateTimestamp);
                existingServers.add(new VpnServerEntity(_tmpId, _tmpCountryCode, _tmpIsFree, _tmpName, _tmpPaymentTypeCode, _tmpLastUpdateTimestamp));
            }
        } finally {
            // The cursor is closed and the pooled query released even if reading a row throws; the
            // query must not be used after release.
            _cursor.close();
            _statement.release();
        }

        // Only ids are needed for the diff; the size helper only sets the initial list capacity.
        List<String> existingIds = new ArrayList<String>(Extensions.collectionSizeOrDefault(existingServers, 10));
        for (VpnServerEntity server : existingServers) {
            existingIds.add(server.id);
        }

        List<String> remoteIds = new ArrayList<String>(Extensions.collectionSizeOrDefault(remoteServers, 10));
        for (VpnServerRemote server : remoteServers) {
            remoteIds.add(server.id);
        }

        // known servers get updated, new ones get inserted
        Intrinsics.checkParameterIsNotNull(remoteServers, "$this$split");
        List<VpnServerRemote> toUpdate = new ArrayList<VpnServerRemote>();
        List<VpnServerRemote> toInsert = new ArrayList<VpnServerRemote>();
        // Example: stored ids {a, b} and remote ids {b, c} give toUpdate = [b] and toInsert = [c],
        // and below idsToDelete = [a]. Membership uses List.contains, a linear scan per check, and
        // a remote id listed twice lands in the same list twice.
        for (VpnServerRemote server : remoteServers) {
            Intrinsics.checkParameterIsNotNull(server, "it");
            if (existingIds.contains(server.id)) {
                toUpdate.add(server);
                continue;
            }
            toInsert.add(server);
        }

        List<String> idsToDelete = new ArrayList<String>();
        for (String id : existingIds) {
            if (!remoteIds.contains(id)) {
                idsToDelete.add(id);
            }
        }

        // Every remote server contributes its configs, whether it is being updated or inserted,
        // each tagged with that server's id.
        Collection<VpnConfigEntity> configs = new ArrayList<VpnConfigEntity>();
        for (VpnServerRemote server : remoteServers) {
            Iterable<VpnConfigRemote> remoteConfigs = server.configs;
            Collection<VpnConfigEntity> serverConfigs = new ArrayList<VpnConfigEntity>(Extensions.collectionSizeOrDefault(remoteConfigs, 10));
            for (VpnConfigRemote config : remoteConfigs) {
                serverConfigs.add(VpnConfigEntity.Companion.create(server.id, config));
            }
            Intrinsics.checkNotNullParameter(configs, "$this$addAll");
            Intrinsics.checkNotNullParameter(serverConfigs, "elements");
            configs.addAll(serverConfigs);
        }

        // replace all configs
        impl.__db.assertNotMainThread();
        // Deletes every config row; with the insert below this replaces the configs table
        // wholesale. The shared statement is released in finally so the next caller can reuse it.
        final SupportSQLiteStatement _deleteConfigsStmt = impl.__preparedStmtOfDeleteAllConfigs.acquire();
        impl.__db.beginTransaction();
        try {
            _deleteConfigsStmt.executeUpdateDelete();
            impl.__db.setTransactionSuccessful();
        } finally {
            impl.__db.endTransaction();
            impl.__preparedStmtOfDeleteAllConfigs.release(_deleteConfigsStmt);
        }
        impl.__db.assertNotMainThread();
        impl.__db.beginTransaction();
        try {
            // The adapter uses INSERT OR ABORT, so a constraint conflict throws, this transaction
            // is not marked successful, and the outer transaction in ServerDaoImpl rolls back the
            // whole sync.
            impl.__insertionAdapterOfVpnConfigEntity.insert(configs);
            impl.__db.setTransactionSuccessful();
        } finally {
            impl.__db.endTransaction();
        }

        // remove servers that are no longer offered
        impl.__db.assertNotMainThread();
        final StringBuilder _stringBuilder = new StringBuilder();
        _stringBuilder.append("DELETE FROM servers WHERE id in (");
        // One placeholder per id, bound in list order from index 1; idsToDelete = [a, x] gives
        // DELETE FROM servers WHERE id in (?,?).
        StringUtil.appendPlaceholders(_stringBuilder, idsToDelete.size());
        final String _sql = _stringBuilder.append(")").toString();
        final SupportSQLiteStatement _deleteServersStmt = impl.__db.compileStatement(_sql);
        int _argIndex = 1;
        for (String id : idsToDelete) {
            // A null id is bound as NULL, which matches no row because NULL never compares equal
            // in SQL.
            if (id == null) {
                _deleteServersStmt.bindNull(_argIndex);
            } else {
                _deleteServersStmt.bindString(_argIndex, id);
            }
            _argIndex++;
        }
        impl.__db.beginTransaction();
        try {
            _deleteServersStmt.executeUpdateDelete();
            impl.__db.setTransactionSuccessful();
        } finally {
            impl.__db.endTransaction();
        }

        // Only servers not already stored are converted and inserted; stored ones go through the
        // UPDATE loop below.
        Collection<VpnServerEntity> newServers = new ArrayList<VpnServerEntity>(Extensions.collectionSizeOrDefault(toInsert, 10));
        for (VpnServerRemote server : toInsert) {
            newServers.add(VpnServerEntity.Companion.create(server));
        }
        impl.__db.assertNotMainThread();
        impl.__db.beginTransaction();
        try {
            impl.__insertionAdapterOfVpnServerEntity.insert(newServers);
            impl.__db.setTransactionSuccessful();
        } finally {
            impl.__db.endTransaction();
        }

        // Each kept server gets its own acquire, bind, execute and release cycle. Bind indexes
        // follow the UPDATE in ServerDaoImpl: country_code, is_free, name, payment_type, then id
        // in the WHERE clause. last_update_timestamp is not in that statement, so the stored value
        // survives a sync.
        for (VpnServerRemote dto : toUpdate) {
            final String serverId = dto.id;
            final String countryCode = dto.countryCode;
            final int isFree = dto.isFree ? 1 : 0;
            final String name = dto.name;
            final int paymentTypeCode = dto.paymentTypeCode;
            impl.__db.assertNotMainThread();
            final SupportSQLiteStatement _updateStmt = impl.__preparedStmtOfUpdateServer.acquire();
            if (countryCode == null) {
                _updateStmt.bindNull(1);
            } else {
                _updateStmt.bindString(1, countryCode);
            }
            _updateStmt.bindLong(2, isFree);
            if (name == null) {
                _updateStmt.bindNull(3);
            } else {
                _updateStmt.bindString(3, name);
            }
            _updateStmt.bindLong(4, paymentTypeCode);
            if (serverId == null) {
                _updateStmt.bindNull(5);
            } else {
                _updateStmt.bindString(5, serverId);
            }
            impl.__db.beginTransaction();
            try {
                _updateStmt.executeUpdateDelete();
                impl.__db.setTransactionSuccessful();
            } finally {
                impl.__db.endTransaction();
                impl.__preparedStmtOfUpdateServer.release(_updateStmt);
            }
        }
    }
}
