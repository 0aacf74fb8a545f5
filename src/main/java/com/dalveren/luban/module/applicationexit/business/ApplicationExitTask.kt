/*
 * Runs on the given executor and acts as its own factory. It compares the system's exit records
 * against a stored timestamp, makes one sampling draw for the whole batch, and sends each exit
 * with a listed reason, wrapped as ApplicationExitData, which turns the exit's fields into a JSON
 * map.
 */
package com.dalveren.luban.module.applicationexit.business

import android.app.ActivityManager
import android.app.ApplicationExitInfo
import android.content.Context
import android.os.Build
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.ccms.CacheHelper
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.common.model.ReportableData
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.module.task.Task
import com.dalveren.luban.module.task.TaskFactory
import com.dalveren.luban.report.reporter_http.HttpReporter
import com.google.gson.Gson
import java.util.concurrent.Executor
import kotlin.random.Random
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Reads the process exits that the system recorded since the last run (Android 11 and later),
 * keeps those whose reason the config lists, samples them by the config's rate (percent) and
 * reports each through the HTTP reporter. The newest exit reported is remembered, so an exit is
 * reported once.
 */
internal class ApplicationExitTask(
    private val executor: Executor,
    private val config: CcmsApmConfig
) : Task(NAME), TaskFactory {

    companion object {
        const val NAME = "APPLICATION_EXIT"
        private const val TAG = "ApplicationExit_Task"
        private const val LAST_EXIT_KEY = "ApplicationExit_lastTimestamp"
    }

    /**
     * Always returns the same instance.
     */
    override fun createTask(): Task = this

    override suspend fun run() = withContext(executor.asCoroutineDispatcher()) {
        val context = AppContext.context ?: return@withContext
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) return@withContext
        val monitor = config.applicationExitMonitor
        // A default of 0 means the first run takes every recorded exit.
        val last = CacheHelper.decodeLong(LAST_EXIT_KEY, 0L) ?: 0L
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // A pid of 0 and a maxNum of 0 ask for records from all of the package's processes, with
        // no limit on count.
        val exits = am.getHistoricalProcessExitReasons(context.packageName, 0, 0)
            .filter { it.timestamp > last }
        if (exits.isEmpty()) return@withContext
        // The timestamp is saved before sampling and reason filtering, so exits that are not drawn
        // or not listed are never read again. For example, last 100 with exits at 150 and 200
        // stores 200.
        CacheHelper.encode(LAST_EXIT_KEY, exits.maxOf { it.timestamp })
        // With rate 30, nextInt(100) gives 0 to 99, and values below 30 pass, so 30 in 100 batches
        // are sent. A rate of 100 or more always passes, and 0 or less never does.
        val sampled = monitor.sampleRate >= 100 || monitor.sampleRate > 0 && Random.nextInt(100) < monitor.sampleRate
        if (!sampled) return@withContext
        for (exit in exits.filter { it.reason in monitor.reportReasonList }) {
            val reported = HttpReporter.report(ApplicationExitData(exit))
            LLog.i(TAG, "exit ${exit.reason} at ${exit.timestamp} reported: $reported")
        }
    }

    private class ApplicationExitData(private val exit: ApplicationExitInfo) : ReportableData {
        override fun taskName(): String = NAME

        override suspend fun getJsonData(): String? = Gson().toJson(
            mapOf(
                "event_type" to NAME,
                "process" to exit.processName,
                "pid" to exit.pid,
                "reason" to exit.reason,
                "status" to exit.status,
                "importance" to exit.importance,
                "description" to exit.description,
                "pss" to exit.pss,
                "rss" to exit.rss,
                "timestamp" to exit.timestamp
            )
        )
    }
}
