package com.calnonia.vpn.local.db;

import android.content.Context;
import android.database.Cursor;

import app.data.dao.ServerDao;
import app.data.dao.ServerDaoImpl;
import app.data.dao.SubscriptionDao;
import app.data.dao.SubscriptionDaoImpl;

import f.t.e_2;
import f.t.h_2;
import f.t.p.d;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class VpnDatabase_Impl extends VpnDatabase {
  public volatile ServerDao _serverDao;

  public volatile SubscriptionDao _subscriptionDao;

  @Override
  public f.v.a.c a(f.t.a configuration) {
    // The open callback is built with schema version 3; the two hash strings passed after it must
    // match what the creation step writes and what an existing file holds.
    final h_2 _openCallback = new h_2(configuration, new h_2.a(3) {
      @Override
      public void a(f.v.a.b _db) {
        f.v.a.g.a _frameworkDb = (f.v.a.g.a) _db;
        // Table definitions here must agree column for column with the checks in e, or every open
        // of a fresh database fails validation.
        _frameworkDb.a.execSQL("CREATE TABLE IF NOT EXISTS `servers` (`id` TEXT NOT NULL, `country_code` TEXT NOT NULL, `is_free` INTEGER NOT NULL, `name` TEXT NOT NULL, `payment_type` INTEGER NOT NULL, `last_update_timestamp` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _frameworkDb.a.execSQL("CREATE TABLE IF NOT EXISTS `configs` (`id` TEXT NOT NULL, `server_id` TEXT NOT NULL, `text` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _frameworkDb.a.execSQL("CREATE TABLE IF NOT EXISTS `subscriptions` (`id` TEXT NOT NULL, `sku` TEXT NOT NULL, `total_price` TEXT NOT NULL, `price_per_month` TEXT NOT NULL, `duration_months` INTEGER NOT NULL, `tag` TEXT, `trial_duration_days` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _frameworkDb.a.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 stores the identity hash; if it differs from the hash passed to h_2, opening an
        // existing file is treated as a schema mismatch.
        _frameworkDb.a.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6d05ca4ad0b28e3f9f826bb908c775e4')");
      }

      @Override
      public void b(f.v.a.b _db) {
        f.v.a.g.a _frameworkDb = (f.v.a.g.a) _db;
        // Drops every table, so all stored servers, configs and subscriptions are lost; registered
        // callbacks are then told in list order.
        _frameworkDb.a.execSQL("DROP TABLE IF EXISTS `servers`");
        _frameworkDb.a.execSQL("DROP TABLE IF EXISTS `configs`");
        _frameworkDb.a.execSQL("DROP TABLE IF EXISTS `subscriptions`");
        if (VpnDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = VpnDatabase_Impl.this.h.size(); _i < _size; _i++) {
            VpnDatabase_Impl.this.h.get(_i).b();
          }
        }
      }

      @Override
      public void d(f.v.a.b _db) {
        // Drops leftover FTS content sync triggers before a migration runs
        List<String> _triggers = new ArrayList<>();
        f.v.a.g.a _frameworkDb = (f.v.a.g.a) _db;
        // Trigger names are collected fully and the cursor closed before any DROP runs, so the
        // query is not iterated while the schema changes.
        Cursor _cursor = _frameworkDb.a("SELECT name FROM sqlite_master WHERE type = 'trigger'");
        try {
          while (_cursor.moveToNext()) {
            _triggers.add(_cursor.getString(0));
          }
        } finally {
          _cursor.close();
        }
        for (String _trigger : _triggers) {
          // Only triggers with this prefix are dropped; any other trigger in the file is left in
          // place.
          if (_trigger.startsWith("room_fts_content_sync_")) {
            _frameworkDb.a.execSQL("DROP TRIGGER IF EXISTS " + _trigger);
          }
        }
      }

      @Override
      public void c(f.v.a.b _db) {
      }

      @Override
      public h_2.b e(f.v.a.b _db) {
        // Each column entry gives name, type, not-null flag, primary key position and default; id
        // is position 1, the only key column.
        final HashMap<String, d.a> _columnsServers = new HashMap<String, d.a>(6);
        _columnsServers.put("id", new d.a("id", "TEXT", true, 1, null, 1));
        _columnsServers.put("country_code", new d.a("country_code", "TEXT", true, 0, null, 1));
        _columnsServers.put("is_free", new d.a("is_free", "INTEGER", true, 0, null, 1));
        _columnsServers.put("name", new d.a("name", "TEXT", true, 0, null, 1));
        _columnsServers.put("payment_type", new d.a("payment_type", "INTEGER", true, 0, null, 1));
        _columnsServers.put("last_update_timestamp", new d.a("last_update_timestamp", "INTEGER", true, 0, null, 1));
        final HashSet<d.b> _foreignKeysServers = new HashSet<d.b>(0);
        final HashSet<d.d_2> _indicesServers = new HashSet<d.d_2>(0);
        final d _infoServers = new d("servers", _columnsServers, _foreignKeysServers, _indicesServers);
        final d _existingServers = d.a(_db, "servers");
        // Validation stops at the first table that differs and returns a message with the expected
        // and found layouts.
        if (! _infoServers.equals(_existingServers)) {
          return new h_2.b(false, "servers(com.calnonia.vpn.local.db.model.VpnServerEntity).\n"
                  + " Expected:\n" + _infoServers + "\n"
                  + " Found:\n" + _existingServers);
        }
        final HashMap<String, d.a> _columnsConfigs = new HashMap<String, d.a>(3);
        _columnsConfigs.put("id", new d.a("id", "TEXT", true, 1, null, 1));
        _columnsConfigs.put("server_id", new d.a("server_id", "TEXT", true, 0, null, 1));
        _columnsConfigs.put("text", new d.a("text", "TEXT", true, 0, null, 1));
        final HashSet<d.b> _foreignKeysConfigs = new HashSet<d.b>(0);
        final HashSet<d.d_2> _indicesConfigs = new HashSet<d.d_2>(0);
        final d _infoConfigs = new d("configs", _columnsConfigs, _foreignKeysConfigs, _indicesConfigs);
        final d _existingConfigs = d.a(_db, "configs");
        if (! _infoConfigs.equals(_existingConfigs)) {
          return new h_2.b(false, "configs(com.calnonia.vpn.local.db.model.VpnConfigEntity).\n"
                  + " Expected:\n" + _infoConfigs + "\n"
                  + " Found:\n" + _existingConfigs);
        }
        final HashMap<String, d.a> _columnsSubscriptions = new HashMap<String, d.a>(7);
        _columnsSubscriptions.put("id", new d.a("id", "TEXT", true, 1, null, 1));
        _columnsSubscriptions.put("sku", new d.a("sku", "TEXT", true, 0, null, 1));
        _columnsSubscriptions.put("total_price", new d.a("total_price", "TEXT", true, 0, null, 1));
        _columnsSubscriptions.put("price_per_month", new d.a("price_per_month", "TEXT", true, 0, null, 1));
        _columnsSubscriptions.put("duration_months", new d.a("duration_months", "INTEGER", true, 0, null, 1));
        // tag is the only nullable column, matching the CREATE statement that omits NOT NULL for
        // it.
        _columnsSubscriptions.put("tag", new d.a("tag", "TEXT", false, 0, null, 1));
        _columnsSubscriptions.put("trial_duration_days", new d.a("trial_duration_days", "INTEGER", true, 0, null, 1));
        final HashSet<d.b> _foreignKeysSubscriptions = new HashSet<d.b>(0);
        final HashSet<d.d_2> _indicesSubscriptions = new HashSet<d.d_2>(0);
        final d _infoSubscriptions = new d("subscriptions", _columnsSubscriptions, _foreignKeysSubscriptions, _indicesSubscriptions);
        final d _existingSubscriptions = d.a(_db, "subscriptions");
        if (! _infoSubscriptions.equals(_existingSubscriptions)) {
          return new h_2.b(false, "subscriptions(com.calnonia.vpn.local.db.model.PremiumSubscriptionEntity).\n"
                  + " Expected:\n" + _infoSubscriptions + "\n"
                  + " Found:\n" + _existingSubscriptions);
        }
        return new h_2.b(true, null);
      }
    }, "6d05ca4ad0b28e3f9f826bb908c775e4", "4706208461e17c5a401397691f44de9b");
    final Context _context = configuration.b;
    final String _name = configuration.c;
    // A null context is rejected here, before the helper configuration is built.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final f.v.a.c.b _sqliteConfig = new f.v.a.c.b(_context, _name, _openCallback);
    return configuration.a.a(_sqliteConfig);
  }

  @Override
  public e_2 d() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The three table names are passed to e_2 with no shadow tables or views.
    return new e_2(this, _shadowTablesMap, _viewTables, "servers","configs","subscriptions");
  }

  @Override
  public ServerDao getServerDao() {
    // Double-checked lazy creation: the volatile read skips locking once the DAO exists, and the
    // second check under the lock keeps two threads from each building one.
    if (_serverDao != null) {
      return _serverDao;
    } else {
      synchronized(this) {
        if(_serverDao == null) {
          _serverDao = new ServerDaoImpl(this);
        }
        return _serverDao;
      }
    }
  }

  @Override
  public SubscriptionDao getSubscriptionDao() {
    if (_subscriptionDao != null) {
      return _subscriptionDao;
    } else {
      synchronized(this) {
        if(_subscriptionDao == null) {
          _subscriptionDao = new SubscriptionDaoImpl(this);
        }
        return _subscriptionDao;
      }
    }
  }
}
