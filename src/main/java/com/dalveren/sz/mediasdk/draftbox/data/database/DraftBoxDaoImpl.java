/*
 * Runs the draft table's SQL through Room. The constructor builds one insert adapter and two
 * shared prepared statements, while each query acquires its own pooled RoomSQLiteQuery. Writes run
 * inside a transaction and return the number of rows changed. Reads go through count or drafts,
 * which walk the cursor and release the query in a finally. The IN-list statements are assembled
 * per call because their placeholder count depends on the list sizes. Updates pick a row by id,
 * while the id-list lookups and deletes match on modelName.
 */
package com.dalveren.sz.mediasdk.draftbox.data.database;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO of sszme_draft_tbl, written as Room's processor would generate it for DraftBoxDao.
 * Draft ids (keys) are the drafts' model names.
 */
public final class DraftBoxDaoImpl implements DraftBoxDao {
  /**
   * The database every statement runs on; each write opens its own transaction on it.
   */
  private final RoomDatabase __db;

  /**
   * insert() on this adapter compiles the INSERT below and fills it through bind.
   */
  private final EntityInsertionAdapter<SSZMediaDraft> __insertionAdapterOfSSZMediaDraft;

  /**
   * acquire hands out a shared statement compiled once. Each caller releases it in a finally;
   * while one caller holds it, another acquire compiles a fresh statement instead of waiting.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteDraftsByTypes;

  private final SharedSQLiteStatement __preparedStmtOfUpdateDraft;

  public DraftBoxDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSSZMediaDraft = new EntityInsertionAdapter<SSZMediaDraft>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns the row a new id. Any other
        // id is stored as given. Because of OR ABORT, a duplicate id throws a constraint exception
        // and leaves the table unchanged.
        return "INSERT OR ABORT INTO `sszme_draft_tbl` (`id`,`userId`,`businessId`,`jobId`,`selectIndex`,`draftDirectory`,`modelName`,`videoId`,`coverName`,`createTime`,`lastUpdateTime`,`draftType`,`modelType`,`shopId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SSZMediaDraft value) {
        // Indexes follow the column list, from 1 for id to 14 for shopId. Only videoId may be
        // null. bindString rejects null, so a null user, business, job, directory, model name,
        // cover name or shop id makes the insert throw.
        stmt.bindLong(1, value.getId());
        stmt.bindString(2, value.getUserId());
        stmt.bindString(3, value.getBusinessId());
        stmt.bindString(4, value.getJobId());
        stmt.bindLong(5, value.getSelectIndex());
        stmt.bindString(6, value.getDraftDirectory());
        stmt.bindString(7, value.getModelName());
        if (value.getVideoId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getVideoId());
        }
        stmt.bindString(9, value.getCoverName());
        stmt.bindLong(10, value.getCreateTime());
        stmt.bindLong(11, value.getLastUpdateTime());
        stmt.bindLong(12, value.getDraftType());
        stmt.bindLong(13, value.getModelType());
        stmt.bindString(14, value.getShopId());
      }
    };
    this.__preparedStmtOfDeleteDraftsByTypes = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes one job's drafts of a single type; that job's drafts of any other draftType
        // remain.
        return "DELETE FROM sszme_draft_tbl WHERE userId = ? AND businessId = ? AND jobId = ? AND draftType = ?";
      }
    };
    this.__preparedStmtOfUpdateDraft = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Rewrites the naming and location fields of the row with this id. createTime, draftType,
        // modelType and shopId keep their stored values.
        return "UPDATE sszme_draft_tbl SET userId = ?, businessId = ?, jobId = ?, selectIndex = ?, draftDirectory = ?, modelName = ?, videoId = ?, coverName = ?, lastUpdateTime = ? WHERE id = ?";
      }
    };
  }

  @Override
  public void addDraft(final SSZMediaDraft sszMediaDraft) {
    // Throws if a suspending Room transaction is open, since this blocking call cannot take part
    // in it.
    __db.assertNotSuspendingTransaction();
    // endTransaction in the finally commits only if setTransactionSuccessful was reached. An
    // exception from insert therefore rolls back and still propagates.
    __db.beginTransaction();
    try {
      __insertionAdapterOfSSZMediaDraft.insert(sszMediaDraft);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteDraftsByTypes(final String userId, final String businessId, final String jobId,
      final int draftType) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is bound after acquire and before release, so the values of concurrent
    // callers cannot mix on one statement.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDraftsByTypes.acquire();
    _stmt.bindString(1, userId);
    _stmt.bindString(2, businessId);
    _stmt.bindString(3, jobId);
    _stmt.bindLong(4, draftType);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      // Returns the number of rows deleted, which is 0 when the job has no drafts of that type.
      return _result;
    } finally {
      __db.endTransaction();
      // The statement goes back for reuse only after its transaction has ended.
      __preparedStmtOfDeleteDraftsByTypes.release(_stmt);
    }
  }

  /**
   * Returns 1 when a row with this id exists and 0 otherwise. The id is bound last because its
   * placeholder, in the WHERE clause, follows the nine SET values.
   */
  @Override
  public int updateDraft(final String userId, final String businessId, final String jobId,
      final int selectIndex, final String draftDirectory, final String modelName,
      final String videoId, final String coverName, final long lastUpdateTime, final int id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDraft.acquire();
    _stmt.bindString(1, userId);
    _stmt.bindString(2, businessId);
    _stmt.bindString(3, jobId);
    _stmt.bindLong(4, selectIndex);
    _stmt.bindString(5, draftDirectory);
    _stmt.bindString(6, modelName);
    if (videoId == null) {
      _stmt.bindNull(7);
    } else {
      _stmt.bindString(7, videoId);
    }
    _stmt.bindString(8, coverName);
    _stmt.bindLong(9, lastUpdateTime);
    _stmt.bindLong(10, id);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateDraft.release(_stmt);
    }
  }

  /**
   * Counts one job's drafts of one type; the overload below drops the type and counts all of the
   * job's drafts.
   */
  @Override
  public int queryDraftsCount(final String userId, final String businessId, final String jobId,
      final int draftType) {
    final String _sql = "SELECT COUNT(*) FROM sszme_draft_tbl WHERE userId = ? AND businessId = ? AND jobId = ? AND draftType = ?";
    // The pooled query is sized for four arguments; count releases it back to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    _statement.bindString(1, userId);
    _statement.bindString(2, businessId);
    _statement.bindString(3, jobId);
    _statement.bindLong(4, draftType);
    return count(_statement);
  }

  @Override
  public int queryDraftsCount(final String userId, final String businessId, final String jobId) {
    final String _sql = "SELECT COUNT(*) FROM sszme_draft_tbl WHERE userId = ? AND businessId = ? AND jobId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    _statement.bindString(1, userId);
    _statement.bindString(2, businessId);
    _statement.bindString(3, jobId);
    return count(_statement);
  }

  @Override
  public List<SSZMediaDraft> queryDraftsByDraftType(final String userId, final String businessId,
      final String jobId, final int draftType) {
    // Returns the newest drafts first by lastUpdateTime; rows with equal times come back in no
    // fixed order.
    final String _sql = "SELECT * FROM sszme_draft_tbl WHERE userId = ? AND businessId = ? AND jobId = ? AND draftType = ? ORDER BY lastUpdateTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    _statement.bindString(1, userId);
    _statement.bindString(2, businessId);
    _statement.bindString(3, jobId);
    _statement.bindLong(4, draftType);
    return drafts(_statement);
  }

  @Override
  public List<SSZMediaDraft> queryDraftsByBusinessIdAndUserId(final String userId,
      final String businessId, final String jobId, final int draftType) {
    // Runs the same query as queryDraftsByDraftType, so both methods return the same rows.
    return queryDraftsByDraftType(userId, businessId, jobId, draftType);
  }

  @Override
  public List<SSZMediaDraft> queryDraftsByBusinessId(final String businessId, final int offset,
      final int limit, final String userId) {
    // Reorders the arguments to queryDraftsByUserId's (userId, offset, limit, businessId) order.
    // The rows are filtered by both user and business either way.
    return queryDraftsByUserId(userId, offset, limit, businessId);
  }

  @Override
  public List<SSZMediaDraft> queryDraftsByUserId(final String userId, final int offset,
      final int limit, final String businessId) {
    final String _sql = "SELECT * FROM sszme_draft_tbl WHERE userId = ? AND businessId = ? ORDER BY lastUpdateTime DESC LIMIT ? OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    _statement.bindString(1, userId);
    _statement.bindString(2, businessId);
    // LIMIT is bound before OFFSET to match the placeholder order. Offset 20 with limit 10 returns
    // the 21st to 30th newest drafts. In SQLite, a negative limit means no limit.
    _statement.bindLong(3, limit);
    _statement.bindLong(4, offset);
    return drafts(_statement);
  }

  @Override
  public List<SSZMediaDraft> queryDrafts(final int offset, final int limit) {
    // Pages through every user's drafts, newest first, with no filter.
    final String _sql = "SELECT * FROM sszme_draft_tbl ORDER BY lastUpdateTime DESC LIMIT ? OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindLong(1, limit);
    _statement.bindLong(2, offset);
    return drafts(_statement);
  }

  @Override
  public List<SSZMediaDraft> queryDrafts() {
    final String _sql = "SELECT * FROM sszme_draft_tbl ORDER BY lastUpdateTime DESC";
    // Reads every row without paging, so the query has no arguments to bind.
    return drafts(RoomSQLiteQuery.acquire(_sql, 0));
  }

  @Override
  public List<SSZMediaDraft> queryDrafts(final String userId, final String businessId,
      final int offset, final int limit, final String jobId) {
    // Pages through one job's drafts; limit and offset follow the three filters, at positions 4
    // and 5.
    final String _sql = "SELECT * FROM sszme_draft_tbl WHERE userId = ? AND businessId = ? AND jobId = ? ORDER BY lastUpdateTime DESC LIMIT ? OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    _statement.bindString(1, userId);
    _statement.bindString(2, businessId);
    _statement.bindString(3, jobId);
    _statement.bindLong(4, limit);
    _statement.bindLong(5, offset);
    return drafts(_statement);
  }

  @Override
  public List<SSZMediaDraft> queryDraftsById(final List<String> keys) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM sszme_draft_tbl WHERE modelName IN (");
    // Writes one placeholder per key, so keys ["a","b"] give modelName IN (?,?). An empty list
    // gives IN (), which SQLite accepts and which matches no row.
    StringUtil.appendPlaceholders(_stringBuilder, keys.size());
    _stringBuilder.append(")");
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_stringBuilder.toString(), keys.size());
    // Binding starts at 1 because the keys fill the only placeholders. A null key binds NULL,
    // which an IN list never matches.
    bindKeys(_statement, 1, keys);
    return drafts(_statement);
  }

  @Override
  public int deleteDraftsById(final List<String> keys) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM sszme_draft_tbl WHERE modelName IN (");
    StringUtil.appendPlaceholders(_stringBuilder, keys.size());
    _stringBuilder.append(")");
    // Returns how many drafts were deleted; keys with no matching row are ignored.
    return delete(_stringBuilder.toString(), keys);
  }

  /**
   * The three IN lists are checked independently. Users [u1,u2], business [b1] and jobs [j1,j2]
   * delete the rows under b1 for all four user and job pairs, not only the pairs at matching
   * positions.
   */
  @Override
  public int deleteDrafts(final List<String> userIds, final List<String> businessIds,
      final List<String> jobIds) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM sszme_draft_tbl WHERE userId IN (");
    StringUtil.appendPlaceholders(_stringBuilder, userIds.size());
    _stringBuilder.append(") AND businessId IN (");
    StringUtil.appendPlaceholders(_stringBuilder, businessIds.size());
    _stringBuilder.append(") AND jobId IN (");
    StringUtil.appendPlaceholders(_stringBuilder, jobIds.size());
    _stringBuilder.append(")");
    // Joins the arguments in placeholder order, users then businesses then jobs, so each bind
    // position lines up with its IN list.
    final List<String> _args = new ArrayList<String>(userIds);
    _args.addAll(businessIds);
    _args.addAll(jobIds);
    return delete(_stringBuilder.toString(), _args);
  }

  private int delete(final String sql, final List<String> args) {
    __db.assertNotSuspendingTransaction();
    // Compiles a new statement on every call, because the SQL text changes with the list sizes.
    final SupportSQLiteStatement _stmt = __db.compileStatement(sql);
    int _argIndex = 1;
    for (String _item : args) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // The values are bound before the transaction opens; the delete commits only if
    // executeUpdateDelete returns normally.
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  private static void bindKeys(final RoomSQLiteQuery statement, final int start, final List<String> keys) {
    int _argIndex = start;
    for (String _item : keys) {
      if (_item == null) {
        statement.bindNull(_argIndex);
      } else {
        statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
  }

  private int count(final RoomSQLiteQuery statement) {
    __db.assertNotSuspendingTransaction();
    // Runs the query without copying the cursor and without a cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, statement, false, null);
    try {
      // COUNT(*) always produces one row; the 0 only covers a cursor that has none.
      return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
    } finally {
      _cursor.close();
      // Returns the query to Room's pool, so the statement must not be used after this.
      statement.release();
    }
  }

  private List<SSZMediaDraft> drafts(final RoomSQLiteQuery statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, statement, false, null);
    try {
      // Columns are found by name, so the column order of SELECT * does not matter. A missing
      // column throws IllegalArgumentException.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfBusinessId = CursorUtil.getColumnIndexOrThrow(_cursor, "businessId");
      final int _cursorIndexOfJobId = CursorUtil.getColumnIndexOrThrow(_cursor, "jobId");
      final int _cursorIndexOfSelectIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "selectIndex");
      final int _cursorIndexOfDraftDirectory = CursorUtil.getColumnIndexOrThrow(_cursor, "draftDirectory");
      final int _cursorIndexOfModelName = CursorUtil.getColumnIndexOrThrow(_cursor, "modelName");
      final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoId");
      final int _cursorIndexOfCoverName = CursorUtil.getColumnIndexOrThrow(_cursor, "coverName");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfLastUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateTime");
      final int _cursorIndexOfDraftType = CursorUtil.getColumnIndexOrThrow(_cursor, "draftType");
      final int _cursorIndexOfModelType = CursorUtil.getColumnIndexOrThrow(_cursor, "modelType");
      final int _cursorIndexOfShopId = CursorUtil.getColumnIndexOrThrow(_cursor, "shopId");
      // Pre-sizes the list to the cursor's row count.
      final List<SSZMediaDraft> _result = new ArrayList<SSZMediaDraft>(_cursor.getCount());
      // The cursor starts before the first row, so each row is visited once. A query with no rows
      // gives an empty list, never null.
      while (_cursor.moveToNext()) {
        // The arguments follow SSZMediaDraft's constructor order. Only videoId is checked for
        // NULL; the other columns are read as stored.
        final SSZMediaDraft _item = new SSZMediaDraft(
            _cursor.getInt(_cursorIndexOfId),
            _cursor.getString(_cursorIndexOfUserId),
            _cursor.getString(_cursorIndexOfBusinessId),
            _cursor.getString(_cursorIndexOfJobId),
            _cursor.getInt(_cursorIndexOfSelectIndex),
            _cursor.getString(_cursorIndexOfDraftDirectory),
            _cursor.getString(_cursorIndexOfModelName),
            _cursor.isNull(_cursorIndexOfVideoId) ? null : _cursor.getString(_cursorIndexOfVideoId),
            _cursor.getString(_cursorIndexOfCoverName),
            _cursor.getLong(_cursorIndexOfCreateTime),
            _cursor.getLong(_cursorIndexOfLastUpdateTime),
            _cursor.getInt(_cursorIndexOfDraftType),
            _cursor.getInt(_cursorIndexOfModelType),
            _cursor.getString(_cursorIndexOfShopId));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      statement.release();
    }
  }
}
