/*
 * Reads and writes the fb_contact table through the RoomDatabase it is built with. Each write runs
 * in its own transaction, which is marked successful only after the statement has run, so a throw
 * makes endTransaction roll it back. Every read goes through one cursor loop, __readContacts,
 * which maps rows to FBContact by column name, except getFBContactIds, which reads its single
 * column itself. List lookups build their IN (...) clause with one placeholder per id and bind the
 * ids in order. Every cursor and query is closed or released in a finally block.
 */
package com.dalveren.friends.fbcontact.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dalveren.friends.fbcontact.db.bean.FBContact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room DAO of the fb_contact table, written as Room's processor would generate it for
 * FacebookDao. Writes replace the row with the same userId.
 */
public final class FacebookDao_Impl implements FacebookDao {
  private final RoomDatabase __db;

  /**
   * Created once per DAO and reused; each insert binds the five columns of one FBContact.
   */
  private final EntityInsertionAdapter<FBContact> __insertionAdapterOfFBContact;

  /**
   * Keeps one compiled DELETE statement that acquire hands out and release takes back.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearFBContacts;

  public FacebookDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFBContact = new EntityInsertionAdapter<FBContact>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a row with an existing userId replace the old row instead of failing on
        // the primary key.
        return "INSERT OR REPLACE INTO `fb_contact` (`userId`,`userName`,`isMasked`,`portrait`,`isSeller`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FBContact value) {
        stmt.bindLong(1, value.getUserId());
        // Null text is bound with bindNull because Android's bindString throws on a null string;
        // the booleans below are stored as 1 or 0.
        if (value.getUserName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserName());
        }
        stmt.bindLong(3, value.isMasked() ? 1 : 0);
        if (value.getPortrait() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPortrait());
        }
        stmt.bindLong(5, value.isSeller() ? 1 : 0);
      }
    };
    this.__preparedStmtOfClearFBContacts = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM fb_contact";
      }
    };
  }

  @Override
  public void addOrUpdateFBContact(final FBContact fbContact) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFBContact.insert(fbContact);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void addOrUpdateFBContact(final List<FBContact> contactList) {
    __db.assertNotSuspendingTransaction();
    // All rows share one transaction, so if any insert throws, none of the list is kept.
    __db.beginTransaction();
    try {
      __insertionAdapterOfFBContact.insert(contactList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearFBContacts() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction and released after it ends, even on
    // failure, so the next call can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearFBContacts.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearFBContacts.release(_stmt);
    }
  }

  @Override
  public void deleteFBContact(final List<Long> ids) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM fb_contact WHERE userId IN (");
    final int _inputSize = ids.size();
    // For ids [3, 8] the SQL becomes DELETE FROM fb_contact WHERE userId IN (?,?), with 3 bound at
    // index 1 and 8 at index 2.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (Long _item : ids) {
      // A null id is bound as SQL NULL, which no userId IN comparison matches.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> getFBContactIds() {
    final String _sql = "SELECT userId FROM fb_contact";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Long _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getLong(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<FBContact> getFBContactList() {
    final String _sql = "SELECT * FROM fb_contact";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Returns the whole table, in whatever order SQLite gives it.
    return __readContacts(_statement);
  }

  @Override
  public List<FBContact> getFBContactListByUid(final List<Long> userIds) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM fb_contact WHERE userId IN (");
    final int _inputSize = userIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Only the IN list takes arguments, so the argument count equals the number of ids.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Long _item : userIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    return __readContacts(_statement);
  }

  @Override
  public FBContact getFBContact(final long userId) {
    final String _sql = "SELECT * FROM fb_contact WHERE userId = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, userId);
    final List<FBContact> _result = __readContacts(_statement);
    // LIMIT 1 gives at most one row, and an unknown userId returns null rather than throwing.
    return _result.isEmpty() ? null : _result.get(0);
  }

  private List<FBContact> __readContacts(final RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name, so the SELECT * column order does not matter; a
      // missing column throws.
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
      final int _cursorIndexOfIsMasked = CursorUtil.getColumnIndexOrThrow(_cursor, "isMasked");
      final int _cursorIndexOfPortrait = CursorUtil.getColumnIndexOrThrow(_cursor, "portrait");
      final int _cursorIndexOfIsSeller = CursorUtil.getColumnIndexOrThrow(_cursor, "isSeller");
      // Sized to the row count so the list does not grow while it fills.
      final List<FBContact> _result = new ArrayList<FBContact>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final long _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        final String _tmpUserName = _cursor.isNull(_cursorIndexOfUserName) ? null : _cursor.getString(_cursorIndexOfUserName);
        // Any nonzero stored value reads as true, which matches the 1 or 0 that the insert adapter
        // writes.
        final boolean _tmpIsMasked = _cursor.getInt(_cursorIndexOfIsMasked) != 0;
        final String _tmpPortrait = _cursor.isNull(_cursorIndexOfPortrait) ? null : _cursor.getString(_cursorIndexOfPortrait);
        final boolean _tmpIsSeller = _cursor.getInt(_cursorIndexOfIsSeller) != 0;
        _result.add(new FBContact(_tmpUserId, _tmpUserName, _tmpIsMasked, _tmpPortrait, _tmpIsSeller));
      }
      return _result;
    } finally {
      _cursor.close();
      // The query goes back to Room only after the cursor is closed.
      _statement.release();
    }
  }

  /**
   * FacebookDao uses no type converters; FriendRelationDatabase_Impl reports this empty list for
   * it.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
