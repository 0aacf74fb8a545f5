/*
 * Stores tracker events and duration records in two SQLite tables, "event" and "duration", through
 * a lazily built open helper. Most public calls queue their work on
 * ExecutorsManager.repositoryService through executeWithAnrGuard and return nothing. queryAll and
 * removeByIds instead submit directly and hand back a Future, queryAllDuration delivers rows to a
 * callback from the queued task, and syncAdd writes on the caller's thread. Each task first asks
 * getWritableDatabase or getReadableDatabase, which log and report an open failure and return
 * null, so an unusable database turns the call into a no-op. deleteLegacyData and deleteLegacyType
 * prune rows by age and by retired type.
 */
package com.dalveren.shopeetracker.eventhandler

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.text.TextUtils
import com.dalveren.app.apm.ApmReporter
import com.dalveren.app.asm.anr.threadpool.AnrGuardState
import com.dalveren.app.asm.anr.threadpool.AnrThreadPoolUtil
import com.dalveren.app.asm.fix.threadpool.global.GlobalThreadPool
import com.dalveren.monitor.MonitorReporter
import com.dalveren.monitor.network.model.DatabaseOperationType
import com.dalveren.shopeetracker.duration.model.DurationModel
import com.dalveren.shopeetracker.eventhandler.cache.CacheHelper
import com.dalveren.shopeetracker.eventhandler.cache.CacheModel
import com.dalveren.shopeetracker.interfaces.TaskWrapper
import com.dalveren.shopeetracker.manager.ExecutorsManager
import com.dalveren.shopeetracker.strategy.EventTypeStrategyManager
import com.dalveren.shopeetracker.utils.GsonUtils
import com.dalveren.shopeetracker.utils.Logger
import java.util.Calendar
import java.util.Date
import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Future

internal object CacheManager {
    /**
     * Columns fetched for each event row by queryAll.
     */
    private val PROJECTION =
        arrayOf(
            "ID",
            "CREATED_AT",
            "VALUE",
            "TYPE"
        )

    /**
     * Builds the body of a SQL IN list from UIDs; for example {"a'b", "c"} becomes 'a''b', 'c'. An
     * empty set would give an empty string, and deleteDurationsByUIds returns before calling this
     * on an empty set.
     */
    private fun convertSetToArgsString(ids: Set<String>): String {
        val stringSet = LinkedHashSet<String>()
        for (number in ids) {
            // Quotes inside a value are doubled so it stays one SQL string literal.
            stringSet.add("'${number.replace("'", "''")}'")
        }
        return TextUtils.join(", ", stringSet)
    }

    /**
     * Created on first access and reused afterwards; when it is null, both database getters return
     * null.
     */
    private val sqLiteOpenHelper: SQLiteOpenHelper? by lazy {
        SqLiteOpenHelperFactory()
    }

    /**
     * Both cutoffs count back from the current time: events older than 10 days and durations older
     * than 3 days, passed as epoch milliseconds and compared against CREATED_AT. Both deletes are
     * only queued when this returns.
     */
    fun deleteLegacyData() {
        val date = Date()
        val deletedCalendar = Calendar.getInstance()
        deletedCalendar.setTime(date)
        deletedCalendar.add(Calendar.DATE, -10)
        removeByDate(deletedCalendar.getTime().getTime())
        deletedCalendar.setTime(date)
        deletedCalendar.add(Calendar.DATE, -3)
        removeDurationByDate(deletedCalendar.getTime().getTime())
    }

    fun deleteLegacyType() {
        // Queues one delete per legacy type id.
        for (type in EventTypeStrategyManager.legacyIds) {
            removeByType(type.toInt())
        }
    }

    // Hands the task to the executor, going through the ANR guard's handler when that is active.
    @JvmStatic
    fun executeWithAnrGuard(es: ExecutorService, runnable: Runnable) {
        // When the guard is enabled and asks for handler posting, the executor and task are posted
        // together. If posting throws, the task runs directly instead. Errors on the direct path
        // go to ApmReporter and are not rethrown, so the caller never learns a task was dropped.
        if (AnrGuardState.isEnabled() && AnrGuardState.shouldPostToHandler()) {
            try {
                AnrGuardState.handler.post(AnrThreadPoolUtil.ServiceRunnable(es, runnable))
            } catch (e: Throwable) {
                e.message
                try {
                    // shouldUseGlobalPool can send the task to the shared cached pool instead of
                    // es.
                    if (AnrThreadPoolUtil.shouldUseGlobalPool(runnable, es)) {
                        GlobalThreadPool.removedCachedThreadPool.execute(runnable)
                        return
                    }
                    es.execute(runnable)
                } catch (e1: Throwable) {
                    ApmReporter.getInstance().reportException(e1)
                }
            }
        } else {
            try {
                if (AnrThreadPoolUtil.shouldUseGlobalPool(runnable, es)) {
                    GlobalThreadPool.removedCachedThreadPool.execute(runnable)
                    return
                }
                es.execute(runnable)
            } catch (e: Throwable) {
                ApmReporter.getInstance().reportException(e)
            }
        }
    }

    fun addOrUpdate(model: DurationModel) {
        executeWithAnrGuard(
            ExecutorsManager.repositoryService,
            Runnable { insertOrUpdateDuration(model) }
        )
    }

    /**
     * Runs on repositoryService and yields at most limit rows of the given type, lowest ID first.
     * On a failure the Future still yields a list, possibly partial or empty, and only failures
     * for type 6 go to MonitorReporter.
     */
    fun queryAll(limit: Int, type: Int): Future<List<CacheModel>> {
        return ExecutorsManager.repositoryService.submit(
            Callable {
                val rows: MutableList<CacheModel> = ArrayList()
                try {
                    val db = getReadableDatabase() ?: return@Callable rows
                    val cursor: Cursor = db.query(
                        "event",
                        PROJECTION,
                        "TYPE = ? ",
                        arrayOf(type.toString()),
                        null,
                        null,
                        "ID ASC",
                        limit.toString()
                    )
                    // use closes the cursor even when a row conversion throws.
                    cursor.use { c ->
                        val count = c.count
                        for (j in 0 until count) {
                            c.moveToPosition(j)
                            rows.add(CacheHelper.convert(c))
                        }
                    }
                } catch (e: Exception) {
                    Logger.error(e)
                    if (type == 6) {
                        MonitorReporter.report(e, DatabaseOperationType.QUERY_DATABASE)
                    }
                }
                rows
            }
        )
    }

    /**
     * All strings are inserted in one transaction by insertEventBatch, with the runnable passed
     * through TaskWrapper.wrap.
     */
    fun batchAdd(type: Int, jsonStrings: List<String>) {
        executeWithAnrGuard(
            ExecutorsManager.repositoryService,
            TaskWrapper.wrap(Runnable { insertEventBatch(jsonStrings, type) })
        )
    }

    /**
     * limit is a CREATED_AT cutoff, not a row count; the row count is fixed at 50 in
     * queryDurationsBefore.
     */
    fun queryAllDuration(limit: Long, callback: (List<DurationModel>) -> Unit) {
        executeWithAnrGuard(
            ExecutorsManager.repositoryService,
            Runnable { queryDurationsBefore(limit, callback) }
        )
    }

    fun add(type: Int, jsonString: String) {
        executeWithAnrGuard(
            ExecutorsManager.repositoryService,
            Runnable { insertEvent(type, jsonString) }
        )
    }

    /**
     * Blocks the calling thread. Returns true only when insertOrThrow succeeds, and false when the
     * database can't be opened or the insert fails.
     */
    fun syncAdd(type: Int, jsonString: String): Boolean {
        var flag = false
        try {
            val db = getWritableDatabase() ?: return false
            db.insertOrThrow("event", null, CacheHelper.convert(type, jsonString))
            flag = true
        } catch (e: Exception) {
            Logger.error(e)
        }
        return flag
    }

    /**
     * The Future yields the number of deleted rows; it yields 0 for an empty set or any failure.
     */
    fun removeByIds(idList: Set<Long>): Future<Int> {
        return ExecutorsManager.repositoryService.submit(Callable { deleteEventsByIds(idList) })
    }

    fun removeByDate(date: Long) {
        executeWithAnrGuard(
            ExecutorsManager.repositoryService,
            TaskWrapper.wrap(Runnable { deleteEventsBeforeDate(date) })
        )
    }

    fun removeDurationByDate(date: Long) {
        executeWithAnrGuard(
            ExecutorsManager.repositoryService,
            Runnable { deleteDurationsBeforeDate(date) }
        )
    }

    fun removeDurationByUIds(uidList: Set<String>) {
        executeWithAnrGuard(
            ExecutorsManager.repositoryService,
            Runnable { deleteDurationsByUIds(uidList) }
        )
    }

    fun removeByType(type: Int) {
        executeWithAnrGuard(
            ExecutorsManager.repositoryService,
            TaskWrapper.wrap(Runnable {
                val db = getWritableDatabase() ?: return@Runnable
                // type is an Int, so it goes straight into the WHERE clause as a number.
                Logger.debug("[Tracker]delete record:" + db.delete("event", "TYPE = " + type, null))
            })
        )
    }

    private fun getWritableDatabase(): SQLiteDatabase? {
        return try {
            // Yields the helper's writable database, or null if there is no helper; an open
            // failure is logged, reported as INIT_DATABASE and becomes null.
            return sqLiteOpenHelper?.writableDatabase
        } catch (exception: Exception) {
            Logger.error(exception)
            MonitorReporter.report(exception, DatabaseOperationType.INIT_DATABASE)
            null
        }
    }

    private fun getReadableDatabase(): SQLiteDatabase? {
        return try {
            sqLiteOpenHelper?.readableDatabase
        } catch (exception: Exception) {
            Logger.error(exception)
            MonitorReporter.report(exception, DatabaseOperationType.INIT_DATABASE)
            null
        }
    }

    // region Duration
    private fun insertOrUpdateDuration(durationModel: DurationModel) {
        // Upsert keyed by UID inside one transaction; an empty UID returns before any query,
        // although the database has already been opened.
        val db = getWritableDatabase() ?: return
        if (durationModel.uid.isEmpty()) {
            return
        }
        db.beginTransaction()
        var queryCursor: Cursor? = null
        try {
            queryCursor = db.query(
                "duration",
                arrayOf("ID"),
                "UID = ? ",
                arrayOf(durationModel.uid),
                null,
                null,
                null
            )
            // If a row with the UID exists, type 1 refreshes only DURATION, and any other type
            // also rewrites VALUE with the JSON of databaseModel. If no row exists, the full model
            // is inserted.
            if (queryCursor.count > 0) {
                if (durationModel.type == 1) {
                    val values = ContentValues()
                    values.put("DURATION", durationModel.durationTime)
                    db.update(
                        "duration",
                        values,
                        "UID = ?",
                        arrayOf(durationModel.uid)
                    )
                } else {
                    val values = ContentValues()
                    values.put("DURATION", durationModel.durationTime)
                    values.put("VALUE", GsonUtils.toJson(durationModel.databaseModel, false))
                    db.update(
                        "duration",
                        values,
                        "UID = ?",
                        arrayOf(durationModel.uid)
                    )
                }
            } else {
                db.insert("duration", null, CacheHelper.convert(durationModel))
            }
            // Exceptions are not caught here. When a step throws, setTransactionSuccessful is
            // skipped, so endTransaction in the finally block rolls the work back, and the
            // exception then reaches the executor.
            db.setTransactionSuccessful()
        } finally {
            queryCursor?.close()
            db.endTransaction()
        }
    }

    /**
     * Selects up to 50 rows created before limit with no ORDER BY. When no database is available
     * it returns without invoking callback, so the caller gets no answer at all.
     */
    private fun queryDurationsBefore(limit: Long, callback: (List<DurationModel>) -> Unit) {
        val rows: MutableList<DurationModel> = ArrayList()
        val db = getReadableDatabase() ?: return
        val cursor: Cursor =
            db.rawQuery("select * from duration where CREATED_AT < $limit LIMIT 50 ", null)
        cursor.use { c ->
            val resultRowCount = c.count
            for (j in 0 until resultRowCount) {
                c.moveToPosition(j)
                rows.add(CacheHelper.convertToDuration(c))
            }
        }
        callback.invoke(rows)
    }

    private fun deleteDurationsBeforeDate(date: Long) {
        val db = getWritableDatabase() ?: return
        Logger.debug("[Tracker]delete legacy duration record:" + db.delete("duration", ("CREATED_AT < $date"), null))
    }

    private fun deleteDurationsByUIds(ids: Set<String>) {
        // An empty set returns before the database is opened or an empty IN list is built.
        if (ids.isEmpty()) return

        val db = getWritableDatabase() ?: return
        Logger.debug(
            "[Tracker]delete duration record:" +
                db.delete("duration", ("UID IN ( ${convertSetToArgsString(ids)} )"), null)
        )
    }
    // endregion

    // region Event
    private fun insertEvent(type: Int, jsonString: String) {
        try {
            val db = getWritableDatabase() ?: return
            // insertOrThrow turns a failed insert into an exception so it reaches the catch; only
            // failures for type 6 are sent to MonitorReporter.
            db.insertOrThrow("event", null, CacheHelper.convert(type, jsonString))
        } catch (e: Exception) {
            Logger.error(e)
            if (type == 6) {
                MonitorReporter.report(e, DatabaseOperationType.INSERT_DATABASE)
            }
        }
    }

    private fun insertEventBatch(jsonList: List<String>, type: Int) {
        // db starts null so the finally block skips endTransaction when no database was opened.
        var db: SQLiteDatabase? = null
        try {
            db = getWritableDatabase() ?: return
            db.beginTransaction()
            var jsonString: String
            for (json in jsonList) {
                jsonString = json
                // insert returns -1 for a failed row rather than throwing, so one bad row does not
                // stop the batch. An exception still rolls back the whole batch, since it skips
                // setTransactionSuccessful.
                db.insert("event", null, CacheHelper.convert(type, jsonString))
            }
            db.setTransactionSuccessful()
        } finally {
            db?.endTransaction()
        }
    }

    private fun deleteEventsByIds(ids: Set<Long>): Int {
        try {
            if (ids.isEmpty()) return 0
            val db = getWritableDatabase() ?: return 0
            // The ids are Longs, so joining them gives a numeric list such as ID IN (3, 7, 9).
            val deleteNums = db.delete(
                "event",
                "ID IN (${TextUtils.join(", ", ids)})",
                null
            )
            Logger.debug("[Tracker]delete record:$deleteNums")
            return deleteNums
        } catch (e: Exception) {
            Logger.error(e)
            MonitorReporter.report(e, DatabaseOperationType.DELETE_DATABASE)
        }
        return 0
    }

    private fun deleteEventsBeforeDate(date: Long) {
        // Errors are not caught here; this runs inside the TaskWrapper wrap applied by
        // removeByDate.
        val db = getWritableDatabase() ?: return
        Logger.debug(
            "[Tracker]delete record:" + db.delete(
                "event",
                ("CREATED_AT < $date"),
                null
            )
        )
    }
    // endregion

}
