package com.dalveren.app.react.pagetrack

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.dalveren.app.application.ShopeeApplication

/**
 * Tracks which React Native page is on top: the simple class name of the last resumed activity.
 */
object ReactPageTracker : Application.ActivityLifecycleCallbacks {
    @JvmField
    @Volatile
    var currentPage: String? = null

    @Volatile
    private var initialized = false

    /** The start (uptime ms) of each step marked and not yet ended. */
    private val stepStarts = java.util.concurrent.ConcurrentHashMap<String, Long>()

    /**
     * Marks a step of a page's loading (of module, with extra) at its start (end false) or its end
     * (end true); an ended step's time since its start is logged.
     */
    @JvmStatic
    fun track(step: String, module: String, extra: String, end: Boolean) {
        val now = android.os.SystemClock.uptimeMillis()
        if (!end) {
            stepStarts[step] = now
        } else {
            val start = stepStarts.remove(step) ?: return
            com.dalveren.app.apm.ApmLogger.instance().log("ReactPageTracker", "$step $module $extra ${now - start} ms")
        }
    }

    @JvmStatic
    fun init() {
        if (initialized) return
        initialized = true
        ShopeeApplication.getInstance().registerActivityLifecycleCallbacks(this)
    }

    /** [track] under the name the home page's rules call. */
    @JvmStatic
    fun trackStep(step: String, page: String, extra: String, end: Boolean) = track(step, page, extra, end)

    override fun onActivityResumed(activity: Activity) {
        currentPage = activity.javaClass.simpleName
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
