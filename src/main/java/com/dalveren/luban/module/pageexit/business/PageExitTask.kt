/*
 * Registers itself for activity lifecycle callbacks once, in a session that passes the sampling
 * check, and notes when each activity is created. When a finishing activity is destroyed, it
 * builds a one-event page_exit JSON document and reports it on the given executor. Activities
 * destroyed without finishing, such as on recreation, are dropped without a report.
 */
package com.dalveren.luban.module.pageexit.business

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.SystemClock
import androidx.constraintlayout.core.motion.utils.i
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.common.model.ReportableData
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.common.utils.page.PageTrackingProvider
import com.dalveren.luban.module.task.Task
import com.dalveren.luban.report.reporter_http.HttpReporter
import com.dalveren.luban.threads.ThreadScopes
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.util.WeakHashMap
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch

/**
 * The page exit task: in a session drawn under the config's sample rate (percent) it follows the
 * activities, and when one finishes it reports the page it showed (its page tracking, else its
 * class name) with how long it stood, through HttpReporter.
 */
internal class PageExitTask(
    private val executor: Executor,
    private val config: CcmsApmConfig.PageExitMonitor
) : Task("PAGE_EXIT"), Application.ActivityLifecycleCallbacks {
    /**
     * Guards against registering the callbacks twice if run is called again.
     */
    private val started = AtomicBoolean(false)
    /**
     * Holds creation times in uptime milliseconds; weak keys keep the map from holding activities
     * alive.
     */
    private val createdAt = WeakHashMap<Activity, Long>()

    override suspend fun run() {
        val rate = config.sampleRate
        // A rate of 100 or more always passes and a rate of 0 or less never does. Between those,
        // the session passes only when i.b(100) returns less than the rate.
        if (!(rate >= 100 || rate > 0 && i.b(100) < rate)) return
        val application = AppContext.context?.applicationContext as? Application ?: return
        if (started.compareAndSet(false, true)) application.registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        createdAt[activity] = SystemClock.uptimeMillis()
    }

    override fun onActivityDestroyed(activity: Activity) {
        // The entry is removed even for an activity that is not finishing, so a recreated instance
        // starts over with its own creation time.
        val created = createdAt.remove(activity) ?: return
        if (!activity.isFinishing) return
        val page = (activity as? PageTrackingProvider)?.getPageTracking()?.getPageInfo()
        val event = JsonObject().apply {
            addProperty("event_type", "page_exit")
            addProperty("page", page?.pageName ?: activity.javaClass.name)
            addProperty("is_rn", page?.isRN ?: false)
            // The time is in uptime milliseconds, so deep sleep is left out. Example: created at
            // 5000 and destroyed at 12500 gives 7500.
            addProperty("duration", SystemClock.uptimeMillis() - created)
            addProperty("timestamp", System.currentTimeMillis())
        }
        val json = JsonObject().apply { add("events", JsonArray().apply { add(event) }) }.toString()
        // The JSON is built on the callback thread, and only the report itself runs on the
        // executor's dispatcher.
        ThreadScopes.luban.launch(executor.asCoroutineDispatcher()) {
            HttpReporter.report(object : ReportableData {
                override fun taskName() = name

                override suspend fun getJsonData() = json
            })
        }
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
