package com.dalveren.luban.module.focuswindow.business

import android.app.Activity
import android.os.Build
import android.os.SystemClock
import androidx.constraintlayout.core.motion.utils.i
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.common.model.ReportableData
import com.dalveren.luban.module.task.Task
import com.dalveren.luban.report.reporter_http.HttpReporter
import com.dalveren.luban.threads.ThreadScopes
import com.google.common.collect.j0
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch

/**
 * The focus window task: in a session drawn under the config's sample rate (percent), on an OS
 * version the config lists (all when it lists none), the first window that gains focus after the
 * application's attach start ends the launch: its page (the launch page when one was set, else the
 * activity's class) and the time from the attach start are logged and reported through HttpReporter.
 * No pause or resume is skipped here: skipPause and skipResume stay off.
 */
internal class FocusWindowTask(
    private val executor: Executor,
    private val config: CcmsApmConfig.FocusWindowMonitor
) : Task("FOCUS_WINDOW") {
    val skipPause = false
    val skipResume = false
    var activityHash = 0
        private set

    @Volatile
    private var active = false
    private val reported = AtomicBoolean(false)

    @Volatile
    private var launchPage: String? = null

    override suspend fun run() {
        val rate = config.sampleRate
        if (config.osVersionWhiteList.isNotEmpty() && Build.VERSION.SDK_INT !in config.osVersionWhiteList) return
        if (rate >= 100 || rate > 0 && i.b(100) < rate) active = true
    }

    fun setLaunchPage(businessId: String) {
        launchPage = businessId
    }

    fun onWindowFocusChanged(activity: Activity, hasFocus: Boolean) {
        if (!active || !hasFocus || !reported.compareAndSet(false, true)) return
        activityHash = activity.hashCode()
        val page = launchPage ?: activity.javaClass.name
        val duration = SystemClock.uptimeMillis() - j0.e
        FocusWindowLog.add("first focus $page after $duration ms")
        val event = JsonObject().apply {
            addProperty("event_type", "focus_window")
            addProperty("page", page)
            addProperty("duration", duration)
            addProperty("timestamp", System.currentTimeMillis())
        }
        val json = JsonObject().apply { add("events", JsonArray().apply { add(event) }) }.toString()
        ThreadScopes.luban.launch(executor.asCoroutineDispatcher()) {
            HttpReporter.report(object : ReportableData {
                override fun taskName() = name

                override suspend fun getJsonData() = json
            })
        }
    }
}
