/*
 * Concrete database that builds the SQLite open helper for three tables (servers, configs,
 * subscriptions), checks the on-disk schema against the expected column layout each time the file
 * is opened, and lazily creates one data access object per accessor. createOpenHelper wires a
 * RoomOpenHelper delegate whose callbacks create, drop, validate and open the database, and the
 * base class invokes them when a file is new, needs migrating or is being opened. clearAllTables
 * empties the three tables in one transaction and then compacts the file.
 * createInvalidationTracker lists the same three tables so observers hear about writes to them.
 */
package com.calnonia.vpn.local.db;

import android.content.Context;
import android.database.Cursor;

import app.data.dao.ServerDao;
import app.data.dao.ServerDaoImpl;
import app.data.dao.SubscriptionDao;
import app.data.dao.SubscriptionDaoImpl;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class VpnDatabase_Impl extends VpnDatabase {
  // Cached server data access object; volatile so the unlocked read in getServerDao only sees an
  // instance once its construction is fully published.
  public volatile ServerDao _serverDao;

  // Same lazily created, volatile cache, used by getSubscriptionDao.
  public volatile SubscriptionDao _subscriptionDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 3 is the schema version; a stored file with a different version goes through migration, and
    // the two hash strings passed at the end identify the expected schema, the first being the one
    // written into room_master_table.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Table definitions here must agree column for column with the checks in onValidateSchema, or every open
        // of a fresh database fails validation.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `servers` (`id` TEXT NOT NULL, `country_code` TEXT NOT NULL, `is_free` INTEGER NOT NULL, `name` TEXT NOT NULL, `payment_type` INTEGER NOT NULL, `last_update_timestamp` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `configs` (`id` TEXT NOT NULL, `server_id` TEXT NOT NULL, `text` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `subscriptions` (`id` TEXT NOT NULL, `sku` TEXT NOT NULL, `total_price` TEXT NOT NULL, `price_per_month` TEXT NOT NULL, `duration_months` INTEGER NOT NULL, `tag` TEXT, `trial_duration_days` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 stores the identity hash; if it differs from the hash passed to RoomOpenHelper, opening an
        // existing file is treated as a schema mismatch.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6d05ca4ad0b28e3f9f826bb908c775e4')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops the three entity tables and then tells each registered callback that data was
        // destroyed; room_master_table is left in place.
        _db.execSQL("DROP TABLE IF EXISTS `servers`");
        _db.execSQL("DROP TABLE IF EXISTS `configs`");
        _db.execSQL("DROP TABLE IF EXISTS `subscriptions`");
        // mCallbacks is null when no callbacks were registered, hence the same guard in each
        // notifying method.
        if (VpnDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = VpnDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            VpnDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Runs after createAllTables on a brand-new file, letting each registered callback seed or
        // adjust it.
        if (VpnDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = VpnDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            VpnDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Sets up the invalidation tracker (its room_table_modification_log table and triggers),
        // which observed queries need to emit again after a write.
        mDatabase = _db;
        // The handle is stored in the base class first so the tracker setup and the callbacks
        // below all work on this same open database.
        internalInitInvalidationTracker(_db);
        if (VpnDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = VpnDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            VpnDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Drops leftover FTS content sync triggers before a migration runs
        List<String> _triggers = new ArrayList<>();
        // Names are collected and the cursor closed before any DROP runs, so no trigger is removed
        // while the query listing them is still open.
        Cursor _cursor = _db.query("SELECT name FROM sqlite_master WHERE type = 'trigger'");
        try {
          while (_cursor.moveToNext()) {
            _triggers.add(_cursor.getString(0));
          }
        } finally {
          _cursor.close();
        }
        for (String _trigger : _triggers) {
          if (_trigger.startsWith("room_fts_content_sync_")) {
            _db.execSQL("DROP TRIGGER IF EXISTS " + _trigger);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Compares each table as read from the file with the layout built here, in the order
      // servers, configs, subscriptions, and returns at the first mismatch with both descriptions;
      // a false result makes the open fail with that message. Example: if servers lacked
      // last_update_timestamp, TableInfo.read would return five columns, equals would fail, and
      // configs and subscriptions would not be checked.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsServers = new HashMap<String, TableInfo.Column>(6);
        // Each Column gives name, SQLite type, whether it is NOT NULL, and primary-key position,
        // where 1 marks id as the first and only key column and 0 a non-key column.
        _columnsServers.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsServers.put("country_code", new TableInfo.Column("country_code", "TEXT", true, 0, null, 1));
        _columnsServers.put("is_free", new TableInfo.Column("is_free", "INTEGER", true, 0, null, 1));
        _columnsServers.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsServers.put("payment_type", new TableInfo.Column("payment_type", "INTEGER", true, 0, null, 1));
        _columnsServers.put("last_update_timestamp", new TableInfo.Column("last_update_timestamp", "INTEGER", true, 0, null, 1));
        // Empty sets mean no foreign keys or indices are expected; any found in the file would
        // make equals fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysServers = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesServers = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoServers = new TableInfo("servers", _columnsServers, _foreignKeysServers, _indicesServers);
        final TableInfo _existingServers = TableInfo.read(_db, "servers");
        if (! _infoServers.equals(_existingServers)) {
          return new RoomOpenHelper.ValidationResult(false, "servers(com.calnonia.vpn.local.db.model.VpnServerEntity).\n"
                  + " Expected:\n" + _infoServers + "\n"
                  + " Found:\n" + _existingServers);
        }
        final HashMap<String, TableInfo.Column> _columnsConfigs = new HashMap<String, TableInfo.Column>(3);
        _columnsConfigs.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsConfigs.put("server_id", new TableInfo.Column("server_id", "TEXT", true, 0, null, 1));
        _columnsConfigs.put("text", new TableInfo.Column("text", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysConfigs = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesConfigs = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoConfigs = new TableInfo("configs", _columnsConfigs, _foreignKeysConfigs, _indicesConfigs);
        final TableInfo _existingConfigs = TableInfo.read(_db, "configs");
        if (! _infoConfigs.equals(_existingConfigs)) {
          return new RoomOpenHelper.ValidationResult(false, "configs(com.calnonia.vpn.local.db.model.VpnConfigEntity).\n"
                  + " Expected:\n" + _infoConfigs + "\n"
                  + " Found:\n" + _existingConfigs);
        }
        final HashMap<String, TableInfo.Column> _columnsSubscriptions = new HashMap<String, TableInfo.Column>(7);
        _columnsSubscriptions.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsSubscriptions.put("sku", new TableInfo.Column("sku", "TEXT", true, 0, null, 1));
        _columnsSubscriptions.put("total_price", new TableInfo.Column("total_price", "TEXT", true, 0, null, 1));
        _columnsSubscriptions.put("price_per_month", new TableInfo.Column("price_per_month", "TEXT", true, 0, null, 1));
        _columnsSubscriptions.put("duration_months", new TableInfo.Column("duration_months", "INTEGER", true, 0, null, 1));
        // tag is the only nullable column across the three tables, matching its plain TEXT
        // declaration in createAllTables.
        _columnsSubscriptions.put("tag", new TableInfo.Column("tag", "TEXT", false, 0, null, 1));
        _columnsSubscriptions.put("trial_duration_days", new TableInfo.Column("trial_duration_days", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSubscriptions = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSubscriptions = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSubscriptions = new TableInfo("subscriptions", _columnsSubscriptions, _foreignKeysSubscriptions, _indicesSubscriptions);
        final TableInfo _existingSubscriptions = TableInfo.read(_db, "subscriptions");
        if (! _infoSubscriptions.equals(_existingSubscriptions)) {
          return new RoomOpenHelper.ValidationResult(false, "subscriptions(com.calnonia.vpn.local.db.model.PremiumSubscriptionEntity).\n"
                  + " Expected:\n" + _infoSubscriptions + "\n"
                  + " Found:\n" + _existingSubscriptions);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "6d05ca4ad0b28e3f9f826bb908c775e4", "4706208461e17c5a401397691f44de9b");
    final Context _context = configuration.context;
    final String _name = configuration.name;
    // The helper factory needs a Context, so a configuration without one is rejected here rather
    // than failing later inside the factory.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    // Attaching the delegate-backed callback here is what makes the helper run createAllTables,
    // onValidateSchema and onOpen against the file named by the configuration.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(_context)
        .name(_name)
        .callback(_openCallback)
        .build();
    // The factory held by the configuration decides which SQLite implementation backs the returned
    // helper.
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  public void clearAllTables() {
    // Fails when called on the main thread unless main-thread queries are allowed, because the
    // deletes, checkpoint and VACUUM below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The three deletes commit together or not at all; no foreign keys link the tables, so their
      // order does not matter.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `servers`");
      _db.execSQL("DELETE FROM `configs`");
      _db.execSQL("DELETE FROM `subscriptions`");
      super.setTransactionSuccessful();
    } finally {
      // Runs in finally so the transaction is ended, and rolled back if a delete threw, before the
      // file is compacted.
      super.endTransaction();
      // A full checkpoint moves write-ahead-log pages into the main file so the following VACUUM
      // can reclaim the space freed by the deletes.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped when this call was nested in
      // an outer transaction that is still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The three table names are passed to InvalidationTracker with no shadow tables or views.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "servers","configs","subscriptions");
  }

  @Override
  public ServerDao getServerDao() {
    // Double-checked locking: the fast path returns the cached instance without locking, and the
    // second null check inside the lock stops two threads from each building one.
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
    // Same double-checked pattern as getServerDao, with the database instance as the shared lock.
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
