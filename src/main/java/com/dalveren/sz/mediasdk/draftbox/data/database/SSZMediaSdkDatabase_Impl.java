/*
 * Builds the SQLite storage for draft records on Room. createOpenHelper wraps a schema-version-5
 * delegate in a RoomOpenHelper and hands it to the configured factory, and that delegate creates,
 * drops, opens and validates the one draft table. When the database opens, the delegate stores it
 * and starts invalidation tracking for that table before it notifies callbacks. clearAllTables
 * deletes every row in a transaction, then checkpoints the write-ahead log and vacuums. The DAO is
 * built on first request and reused, and no type converters, auto-migration specs or automatic
 * migrations are declared.
 */
package com.dalveren.sz.mediasdk.draftbox.data.database;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class SSZMediaSdkDatabase_Impl extends SSZMediaSdkDatabase {
  /**
   * Volatile so that the unlocked first read in getDraftBoxDao sees a fully constructed DAO
   * published by another thread.
   */
  public volatile DraftBoxDaoImpl draftBoxDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // Schema version 5. The first hash string passed after the delegate must match the one that
    // createAllTables stores in room_master_table, or the stored schema is treated as not matching
    // this code.
    final RoomOpenHelper _roomOpenHelper = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(5) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The column list here must match the expected TableInfo built in onValidateSchema.
        // videoId is the only column that may be null, and id is assigned by AUTOINCREMENT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `sszme_draft_tbl` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` TEXT NOT NULL, `businessId` TEXT NOT NULL, `jobId` TEXT NOT NULL, `selectIndex` INTEGER NOT NULL, `draftDirectory` TEXT NOT NULL, `modelName` TEXT NOT NULL, `videoId` TEXT, `coverName` TEXT NOT NULL, `createTime` INTEGER NOT NULL, `lastUpdateTime` INTEGER NOT NULL, `draftType` INTEGER NOT NULL, `modelType` INTEGER NOT NULL, `shopId` TEXT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps exactly one row with id 42, so re-creating the tables overwrites
        // the stored hash instead of adding a second row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b7b85394e2808798f129247a50ce3ba8')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `sszme_draft_tbl`");
        // Each registered callback is only checked for null here, and a null entry throws
        // NullPointerException.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            Objects.requireNonNull(mCallbacks.get(_i));
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            Objects.requireNonNull(mCallbacks.get(_i));
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database must be stored before invalidation tracking is set up, and both happen
        // before callbacks get onOpen, so callbacks run against an opened and tracked database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes any full-text-search sync triggers before migrations run, and onPostMigrate adds
        // nothing back.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected shape of the table. In each Column the third argument is the NOT NULL flag, the
        // fourth is the position in the primary key (1 for id, 0 elsewhere) and the fifth is the
        // default value, which is none here.
        final HashMap<String, TableInfo.Column> _columnsSszmeDraftTbl = new HashMap<String, TableInfo.Column>(14);
        _columnsSszmeDraftTbl.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsSszmeDraftTbl.put("userId", new TableInfo.Column("userId", "TEXT", true, 0, null, 1));
        _columnsSszmeDraftTbl.put("businessId", new TableInfo.Column("businessId", "TEXT", true, 0, null, 1));
        _columnsSszmeDraftTbl.put("jobId", new TableInfo.Column("jobId", "TEXT", true, 0, null, 1));
        _columnsSszmeDraftTbl.put("selectIndex", new TableInfo.Column("selectIndex", "INTEGER", true, 0, null, 1));
        _columnsSszmeDraftTbl.put("draftDirectory", new TableInfo.Column("draftDirectory", "TEXT", true, 0, null, 1));
        _columnsSszmeDraftTbl.put("modelName", new TableInfo.Column("modelName", "TEXT", true, 0, null, 1));
        _columnsSszmeDraftTbl.put("videoId", new TableInfo.Column("videoId", "TEXT", false, 0, null, 1));
        _columnsSszmeDraftTbl.put("coverName", new TableInfo.Column("coverName", "TEXT", true, 0, null, 1));
        _columnsSszmeDraftTbl.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, 1));
        _columnsSszmeDraftTbl.put("lastUpdateTime", new TableInfo.Column("lastUpdateTime", "INTEGER", true, 0, null, 1));
        _columnsSszmeDraftTbl.put("draftType", new TableInfo.Column("draftType", "INTEGER", true, 0, null, 1));
        _columnsSszmeDraftTbl.put("modelType", new TableInfo.Column("modelType", "INTEGER", true, 0, null, 1));
        _columnsSszmeDraftTbl.put("shopId", new TableInfo.Column("shopId", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSszmeDraftTbl = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSszmeDraftTbl = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSszmeDraftTbl = new TableInfo("sszme_draft_tbl", _columnsSszmeDraftTbl, _foreignKeysSszmeDraftTbl, _indicesSszmeDraftTbl);
        final TableInfo _existingSszmeDraftTbl = TableInfo.read(_db, "sszme_draft_tbl");
        // Any difference in name, columns, foreign keys or indices rejects the open, with a
        // message that lists the expected and the found schema.
        if (! _infoSszmeDraftTbl.equals(_existingSszmeDraftTbl)) {
          return new RoomOpenHelper.ValidationResult(false, "sszme_draft_tbl(com.dalveren.sz.mediasdk.draftbox.data.database.SSZMediaDraft).\n"
                  + " Expected:\n" + _infoSszmeDraftTbl + "\n"
                  + " Found:\n" + _existingSszmeDraftTbl);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "b7b85394e2808798f129247a50ce3ba8", "3fe2586774903c4990857ca9c715152c");
    final Context _context = config.context;
    final String _name = config.name;
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    // The RoomOpenHelper is registered as the SQLite callback, so create, upgrade and open events
    // reach the delegate above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(_context).name(_name).callback(_roomOpenHelper).build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables or views, and only sszme_draft_tbl is watched for changes.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "sszme_draft_tbl");
  }

  @Override
  public void clearAllTables() {
    // Fails when called on the main thread, because deleting and vacuuming can block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `sszme_draft_tbl`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after the transaction ends. A full checkpoint copies write-ahead log pages back into
      // the database file, and VACUUM, which SQLite refuses inside a transaction, runs only when
      // no outer transaction is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // The DAO depends on no type converters, so an empty list is registered for it.
    _typeConvertersMap.put(DraftBoxDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = Arrays.asList(new Migration[0]);
    return _autoMigrations;
  }

  @Override
  public DraftBoxDao getDraftBoxDao() {
    // Double-checked locking. The fast path returns an existing DAO without locking, and the
    // second null check under the lock keeps two threads from creating separate instances.
    if (draftBoxDao != null) {
      return draftBoxDao;
    } else {
      synchronized(this) {
        if(draftBoxDao == null) {
          draftBoxDao = new DraftBoxDaoImpl(this);
        }
        return draftBoxDao;
      }
    }
  }
}
