/*
 * Builds the SQLite open helper for FriendRelationDatabase at version 1. On first open it creates
 * fb_contact and Room's master table, and on each open it checks that the table on disk matches
 * the FBContact columns. It also sets up change tracking for fb_contact, clears the table on
 * request and hands out one FacebookDao_Impl, made on first use. The helper comes from the
 * configuration's factory, so these callbacks run when that helper opens the file.
 */
package com.dalveren.friends.relation.shopee_friend_relation.db.database;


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

import com.dalveren.friends.fbcontact.db.dao.FacebookDao;
import com.dalveren.friends.fbcontact.db.dao.FacebookDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room database of FriendRelationDatabase, written as Room's processor would generate it: one
 * table, fb_contact, at schema version 1.
 */
public final class FriendRelationDatabase_Impl extends FriendRelationDatabase {
  private volatile FacebookDao _facebookDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The helper compares version 1 with the file's stored version to choose between create, open
    // and migrate. It checks the stored identity hash against the hash strings passed after the
    // delegate.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // userId is the primary key and so is unique; userName and portrait may be NULL, while the
        // boolean columns may not.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `fb_contact` (`userId` INTEGER NOT NULL, `userName` TEXT, `isMasked` INTEGER NOT NULL, `portrait` TEXT, `isSeller` INTEGER NOT NULL, PRIMARY KEY(`userId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 holds the schema hash that later opens compare with the hashes given to the
        // helper.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5f1c0e4a2b7d9e3c8a6f4b2d0e9c7a51')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `fb_contact`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored and tracking is started before the builder's callbacks run, so a
        // callback that queries or writes already sees change tracking.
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
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Sets the expected shape of fb_contact: userId has primary-key position 1 and the other
        // columns 0. notNull is true for exactly the columns declared NOT NULL above.
        final HashMap<String, TableInfo.Column> _columnsFbContact = new HashMap<String, TableInfo.Column>(5);
        _columnsFbContact.put("userId", new TableInfo.Column("userId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFbContact.put("userName", new TableInfo.Column("userName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFbContact.put("isMasked", new TableInfo.Column("isMasked", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFbContact.put("portrait", new TableInfo.Column("portrait", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFbContact.put("isSeller", new TableInfo.Column("isSeller", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFbContact = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFbContact = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFbContact = new TableInfo("fb_contact", _columnsFbContact, _foreignKeysFbContact, _indicesFbContact);
        final TableInfo _existingFbContact = TableInfo.read(_db, "fb_contact");
        // Any difference in columns, foreign keys or indices fails validation, with a message
        // showing the expected and the found table.
        if (! _infoFbContact.equals(_existingFbContact)) {
          return new RoomOpenHelper.ValidationResult(false, "fb_contact(com.dalveren.friends.fbcontact.db.bean.FBContact).\n"
                  + " Expected:\n" + _infoFbContact + "\n"
                  + " Found:\n" + _existingFbContact);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "5f1c0e4a2b7d9e3c8a6f4b2d0e9c7a51", "a3e9b1c7d5f2e8a4b6c0d9e7f1a3b5c2");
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
    // Only fb_contact is watched; there are no shadow or view tables to map.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "fb_contact");
  }

  @Override
  public void clearAllTables() {
    // This is blocking work, so a call from the main thread throws.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `fb_contact`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the deletion ends, a full WAL checkpoint writes it into the main file. VACUUM cannot
      // run inside a transaction, so it runs only when none is open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // FacebookDao is listed with its empty converter list, so no converter has to be supplied to
    // the builder.
    _typeConvertersMap.put(FacebookDao.class, FacebookDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // This version-1 schema has no automatic migrations.
    return Arrays.asList();
  }

  @Override
  public FacebookDao getFacebookDao() {
    // The check is repeated under this database's lock, on a volatile field, so all callers share
    // one DAO.
    if (_facebookDao != null) {
      return _facebookDao;
    } else {
      synchronized(this) {
        if(_facebookDao == null) {
          _facebookDao = new FacebookDao_Impl(this);
        }
        return _facebookDao;
      }
    }
  }
}
