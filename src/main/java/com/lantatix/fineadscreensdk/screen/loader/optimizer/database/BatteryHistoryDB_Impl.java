/*
 * Room implementation of BatteryHistoryDB at schema version 1, with one table, battery_history,
 * keyed by a text date and holding an integer battery_usage. createOpenHelper wires a
 * RoomOpenHelper delegate that creates, drops and validates that table and forwards lifecycle
 * events to registered callbacks. The invalidation tracker watches the same table.
 * batteryHistoryDao lazily creates one shared DAO, and clearAllTables empties the table off the
 * main thread.
 */
package com.lantatix.fineadscreensdk.screen.loader.optimizer.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import dao.BatteryHistoryDao;
import dao.BatteryHistoryDao_Impl;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BatteryHistoryDB_Impl extends BatteryHistoryDB {
  private volatile BatteryHistoryDao daoInstance;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The two strings after the delegate are the expected identity hash and the legacy hash; Room
    // compares them with the hash stored in the database when it opens and rejects a mismatch.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // date is the primary key, so there can be only one row per date value; neither column
        // accepts null.
        db.execSQL("CREATE TABLE IF NOT EXISTS `battery_history` (`date` TEXT NOT NULL, `battery_usage` INTEGER NOT NULL, PRIMARY KEY(`date`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row at id 42 holding the identity hash that later opens
        // compare against.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b8a8d37dd74f0f20262fb054cec3e876')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        // Dropping the table discards all history; registered callbacks are then told through
        // onDestructiveMigration.
        db.execSQL("DROP TABLE IF EXISTS `battery_history`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // mDatabase is set before the tracker is initialized and callbacks run, so both see the
        // open database.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }

      // Builds the expected schema and compares it with the live table. In each Column,
      // primary-key position 1 marks date as the key and 0 means not part of the key. On a
      // mismatch, the result is invalid and carries both descriptions.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        final HashMap<String, TableInfo.Column> _columnsBatteryHistory = new HashMap<String, TableInfo.Column>(2);
        _columnsBatteryHistory.put("date", new TableInfo.Column("date", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBatteryHistory.put("battery_usage", new TableInfo.Column("battery_usage", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBatteryHistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBatteryHistory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBatteryHistory = new TableInfo("battery_history", _columnsBatteryHistory, _foreignKeysBatteryHistory, _indicesBatteryHistory);
        final TableInfo _existingBatteryHistory = TableInfo.read(db, "battery_history");
        if (! _infoBatteryHistory.equals(_existingBatteryHistory)) {
          return new RoomOpenHelper.ValidationResult(false, "battery_history(com.lantatix.fineadscreensdk.screen.loader.optimizer.data.BatteryHistoryData).\n"
                  + " Expected:\n" + _infoBatteryHistory + "\n"
                  + " Found:\n" + _existingBatteryHistory);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "b8a8d37dd74f0f20262fb054cec3e876", "8ec30e8b0e033bedf59a09d325605734");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "battery_history");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `battery_history`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint runs. VACUUM runs only when no outer
      // transaction is still open, since SQLite cannot vacuum inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(BatteryHistoryDao.class, BatteryHistoryDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No auto migrations are defined, so the list is empty.
    return Arrays.asList();
  }

  @Override
  public BatteryHistoryDao batteryHistoryDao() {
    // Double-checked locking: the volatile field lets the fast path skip the lock, and the
    // synchronized recheck keeps two threads from each creating a DAO.
    if (daoInstance != null) {
      return daoInstance;
    } else {
      synchronized(this) {
        if(daoInstance == null) {
          daoInstance = new BatteryHistoryDao_Impl(this);
        }
        return daoInstance;
      }
    }
  }
}
