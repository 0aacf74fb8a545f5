/*
 * Counts created and started activities to tell launches apart. The first create while none are
 * alive starts a launch. That launch is cold while Launch2Timing still flags a cold start, and the
 * flag is then cleared so later ones are warm. The first start while none are started, when it
 * does not follow a create, starts a hot launch. Each callback also stamps the uptime into the
 * activity's ActivityInfo on the LAUNCH2 task found through ModuleManager; with no such task the
 * counters still move, but nothing is recorded.
 */
package com.dalveren.luban.module.launch2.data

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.SystemClock
import com.dalveren.luban.module.launch2.business.Launch2Task
import com.dalveren.luban.module.manager.ModuleManager

/**
 * Marks each activity's timing points on the launch task, and starts a launch when the first
 * activity is created (cold after the application's start, else warm) or the app comes back to the
 * foreground with its activities alive (hot).
 */
class Launch2ActivityCallback : Application.ActivityLifecycleCallbacks {
    private var created = 0
    private var started = 0
    /**
     * Set by a create and cleared by the next start, so the start that follows a fresh create is
     * not taken as a hot launch.
     */
    private var justCreated = false

    private val task: Launch2Task? get() = ModuleManager.findTask("LAUNCH2") as Launch2Task?

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // Counted before the task lookup, so the counts stay right even while the task is missing.
        val first = created++ == 0
        justCreated = true
        val task = task ?: return
        task.getActivityInfo(activity).createTime = SystemClock.uptimeMillis()
        if (first) {
            val type = if (Launch2Timing.coldLaunch) Launch2Info.LaunchType.COLD else Launch2Info.LaunchType.WARM
            Launch2Timing.coldLaunch = false
            task.onLaunch(type, activity)
        }
    }

    override fun onActivityPostCreated(activity: Activity, savedInstanceState: Bundle?) {
        task?.getActivityInfo(activity)?.createEndTime = SystemClock.uptimeMillis()
    }

    override fun onActivityStarted(activity: Activity) {
        // For example, when the app comes back with one activity alive, started goes from 0 to 1
        // with no create before it, so the launch is hot.
        val hot = started++ == 0 && !justCreated
        justCreated = false
        val task = task ?: return
        task.getActivityInfo(activity).startTime = SystemClock.uptimeMillis()
        if (hot) task.onLaunch(Launch2Info.LaunchType.HOT, activity)
    }

    override fun onActivityResumed(activity: Activity) {
        task?.getActivityInfo(activity)?.resumeTime = SystemClock.uptimeMillis()
    }

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {
        started--
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        created--
    }
}
