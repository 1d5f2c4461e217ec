package app.data.dao;

import android.database.Cursor;

import f.b.k.v;
import f.t.i_2;
import f.v.a.f_2;

import app.data.entity.ServerWithConfigs;
import app.data.entity.VpnConfigEntity;
import app.data.entity.VpnServerEntity;
import app.vpn.network.model.VpnConfigRemote;
import app.vpn.network.model.VpnServerRemote;

import j.a.k_2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import l.p.c.h_2;

/**
 * Keeps the servers and configs tables in step with a server list fetched from the remote side.
 * Only ServerDaoImpl can run this body.
 */
public abstract class ServerDao {

    public abstract k_2<List<ServerWithConfigs>> observeAll();

    public abstract j.a.b updateTimestamp(String serverId, long timestamp);

    public void syncServers(List<VpnServerRemote> remoteServers) {
        h_2.d(remoteServers, "remoteServers");
        // The cast fails for any other subclass. The whole sync runs inside the outer transaction
        // opened by ServerDaoImpl.syncServers.
        ServerDaoImpl impl = (ServerDaoImpl) this;

        // load the stored servers
        final i_2 _statement = i_2.a("SELECT * FROM servers", 0);
        impl.__db.b();
        final Cursor _cursor = f.t.p.b.a(impl.__db, _statement, false, null);
        List<VpnServerEntity> existingServers;
        try {
            final int _cursorIndexOfId = v.b(_cursor, "id");
            final int _cursorIndexOfCountryCode = v.b(_cursor, "country_code");
            final int _cursorIndexOfIsFree = v.b(_cursor, "is_free");
            final int _cursorIndexOfName = v.b(_cursor, "name");
            final int _cursorIndexOfPaymentTypeCode = v.b(_cursor, "payment_type");
            final int _cursorIndexOfLastUpdateTimestamp = v.b(_cursor, "last_update_timestamp");
            existingServers = new ArrayList<VpnServerEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final String _tmpId = _cursor.getString(_cursorIndexOfId);
                final String _tmpCountryCode = _cursor.getString(_cursorIndexOfCountryCode);
                final boolean _tmpIsFree = _cursor.getInt(_cursorIndexOfIsFree) != 0;
                final String _tmpName = _cursor.getString(_cursorIndexOfName);
                final int _tmpPaymentTypeCode = _cursor.getInt(_cursorIndexOfPaymentTypeCode);
                final long _tmpLastUpdateTimestamp = _cursor.getLong(_cursorIndexOfLastUpdateTimestamp);
                existingServers.add(new VpnServerEntity(_tmpId, _tmpCountryCode, _tmpIsFree, _tmpName, _tmpPaymentTypeCode, _tmpLastUpdateTimestamp));
            }
        } finally {
            _cursor.close();
            _statement.b();
        }

        // The capacity is derived from the collection size, with 10 as a fallback.
        List<String> existingIds = new ArrayList<String>(g.d.a.b.c.q.a.a(existingServers, 10));
        for (VpnServerEntity server : existingServers) {
            existingIds.add(server.id);
        }

        List<String> remoteIds = new ArrayList<String>(g.d.a.b.c.q.a.a(remoteServers, 10));
        for (VpnServerRemote server : remoteServers) {
            remoteIds.add(server.id);
        }

        // known servers get updated, new ones get inserted
        h_2.d(remoteServers, "$this$split");
        List<VpnServerRemote> toUpdate = new ArrayList<VpnServerRemote>();
        List<VpnServerRemote> toInsert = new ArrayList<VpnServerRemote>();
        for (VpnServerRemote server : remoteServers) {
            h_2.d(server, "it");
            if (existingIds.contains(server.id)) {
                toUpdate.add(server);
                continue;
            }
            toInsert.add(server);
        }

        // Stored servers that are missing from the remote list are deleted. An empty remote list
        // therefore deletes every server.
        List<String> idsToDelete = new ArrayList<String>();
        for (String id : existingIds) {
            if (!remoteIds.contains(id)) {
                idsToDelete.add(id);
            }
        }

        // Configs are rebuilt for all remote servers, whether they are new or updated. The old
        // configs are not diffed against the new ones.
        Collection<VpnConfigEntity> configs = new ArrayList<VpnConfigEntity>();
        for (VpnServerRemote server : remoteServers) {
            Iterable<VpnConfigRemote> remoteConfigs = server.configs;
            Collection<VpnConfigEntity> serverConfigs = new ArrayList<VpnConfigEntity>(g.d.a.b.c.q.a.a(remoteConfigs, 10));
            for (VpnConfigRemote config : remoteConfigs) {
                serverConfigs.add(VpnConfigEntity.Companion.fromRemote(server.id, config));
            }
            h_2.c(configs, "$this$addAll");
            h_2.c(serverConfigs, "elements");
            configs.addAll(serverConfigs);
        }

        // replace all configs
        impl.__db.b();
        final f_2 _deleteConfigsStmt = impl.__preparedStmtOfDeleteAllConfigs.a();
        impl.__db.c();
        try {
            ((f.v.a.g.f_2) _deleteConfigsStmt).a();
            impl.__db.m();
        } finally {
            impl.__db.e();
            impl.__preparedStmtOfDeleteAllConfigs.a(_deleteConfigsStmt);
        }
        impl.__db.b();
        impl.__db.c();
        try {
            impl.__insertionAdapterOfVpnConfigEntity.a(configs);
            impl.__db.m();
        } finally {
            impl.__db.e();
        }

        // remove servers that are no longer offered
        impl.__db.b();
        // Builds one placeholder per id. For example, 3 ids give "DELETE FROM servers WHERE id in
        // (?,?,?)". If there are more ids than SQLite's bound-parameter limit, the statement
        // fails.
        final StringBuilder _stringBuilder = new StringBuilder();
        _stringBuilder.append("DELETE FROM servers WHERE id in (");
        f.t.p.c.a(_stringBuilder, idsToDelete.size());
        final String _sql = _stringBuilder.append(")").toString();
        final f.v.a.d _deleteServersStmt = impl.__db.a(_sql);
        int _argIndex = 1;
        for (String id : idsToDelete) {
            if (id == null) {
                _deleteServersStmt.a(_argIndex);
            } else {
                _deleteServersStmt.a(_argIndex, id);
            }
            _argIndex++;
        }
        impl.__db.c();
        try {
            ((f.v.a.g.f_2) _deleteServersStmt).a();
            impl.__db.m();
        } finally {
            impl.__db.e();
        }

        // New servers are inserted after the deletions. Their ids are not in existingIds, so they
        // cannot collide with rows that are kept.
        Collection<VpnServerEntity> newServers = new ArrayList<VpnServerEntity>(g.d.a.b.c.q.a.a(toInsert, 10));
        for (VpnServerRemote server : toInsert) {
            newServers.add(VpnServerEntity.Companion.fromRemote(server));
        }
        impl.__db.b();
        impl.__db.c();
        try {
            impl.__insertionAdapterOfVpnServerEntity.a(newServers);
            impl.__db.m();
        } finally {
            impl.__db.e();
        }

        // Updates only the descriptive columns. last_update_timestamp is not in this UPDATE, so
        // updated rows keep their stored timestamp.
        for (VpnServerRemote dto : toUpdate) {
            final String serverId = dto.id;
            final String countryCode = dto.countryCode;
            final int isFree = dto.isFree ? 1 : 0;
            final String name = dto.name;
            final int paymentTypeCode = dto.paymentTypeCode;
            impl.__db.b();
            final f_2 _updateStmt = impl.__preparedStmtOfUpdateServer.a();
            if (countryCode == null) {
                _updateStmt.a(1);
            } else {
                _updateStmt.a(1, countryCode);
            }
            // The boolean is stored as an integer, 1 for true and 0 for false, which matches how
            // is_free is read back with != 0.
            _updateStmt.a(2, isFree);
            if (name == null) {
                _updateStmt.a(3);
            } else {
                _updateStmt.a(3, name);
            }
            // The bind order must match the placeholders in the UPDATE. The server id goes last,
            // at index 5, for the WHERE clause.
            _updateStmt.a(4, paymentTypeCode);
            if (serverId == null) {
                _updateStmt.a(5);
            } else {
                _updateStmt.a(5, serverId);
            }
            impl.__db.c();
            try {
                ((f.v.a.g.f_2) _updateStmt).a();
                impl.__db.m();
            } finally {
                impl.__db.e();
                impl.__preparedStmtOfUpdateServer.a(_updateStmt);
            }
        }
    }
}
