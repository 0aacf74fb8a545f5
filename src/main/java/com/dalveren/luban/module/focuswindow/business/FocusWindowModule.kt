/*
 * Connects activity lifecycle and window-focus callbacks to the FOCUS_WINDOW task, which it finds
 * through ModuleManager on first use and then caches. Pause and resume can be skipped for the one
 * activity whose hash code the task has recorded. Focus changes and the launch page id are
 * forwarded to the task. At app attach it also records a start time adjusted by the main thread's
 * CPU time. Every task call is wrapped so exceptions never reach the caller.
 */
package com.dalveren.luban.module.focuswindow.business

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.os.SystemClock

import com.google.common.collect.j0
import com.dalveren.luban.api.focuswindow.FocusWindowModuleApi
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.base.reflect.ReflectUtils
import com.dalveren.luban.ccms.CcmsConfig
import com.dalveren.luban.module.LubanModule
import com.dalveren.luban.module.focuswindow.business.FocusWindowLog
import com.dalveren.luban.module.focuswindow.business.FocusWindowTask
import com.dalveren.luban.module.focuswindow.business.FocusWindowTaskFactory
import com.dalveren.luban.module.manager.ModuleManager
import com.dalveren.luban.module.task.TaskFactory
import com.dalveren.luban.threads.ThreadUtils
import com.dalveren.sz.szthreadkit.ThreadKitConfig

class FocusWindowModule : FocusWindowModuleApi, LubanModule {

    companion object {
        private const val TAG = "FOCUS_WINDOW_Module"
    }

    private var task: FocusWindowTask? = null

    /**
     * While the lookup keeps returning null it is repeated on later calls; once the task is found,
     * it is cached.
     */
    private fun getTask(): FocusWindowTask? {
        if (task == null) {
            task = ModuleManager.findTask("FOCUS_WINDOW") as FocusWindowTask?
        }
        return task
    }

    override fun taskFactory(): TaskFactory {
        return FocusWindowTaskFactory(ThreadKitConfig.FOCUS_WINDOW_THREAD, CcmsConfig.focusWindowConfig())
    }

    override fun getLog(): List<String>? {
        try {
            return FocusWindowLog.logs()
        } catch (e: Throwable) {
        }
        return null
    }

    /**
     * Setting Activity's mCalled to true satisfies the framework's check that the super callback
     * ran, so the caller may skip the real pause. This applies only when skipPause is set and the
     * activity's hash code equals the recorded one. The result is whatever setFieldValue returns,
     * or false on failure.
     */
    override fun isSkipPauseActivity(activity: Activity): Boolean {
        try {
            val task = getTask()
            if (task != null && task.skipPause && activity.hashCode() == task.activityHash) {
                return try {
                    ReflectUtils.setFieldValue(
                        Activity::class.java,
                        "mCalled",
                        activity,
                        true
                    )
                } catch (e: Throwable) {
                    ThreadUtils.handleException(e)
                    false
                }
            }
        } catch (e: Throwable) {
        }
        return false
    }

    /**
     * Same as isSkipPauseActivity, but gated on skipResume.
     */
    override fun isSkipResumeActivity(activity: Activity): Boolean {
        try {
            val task = getTask()
            if (task != null && task.skipResume && activity.hashCode() == task.activityHash) {
                return try {
                    ReflectUtils.setFieldValue(
                        Activity::class.java,
                        "mCalled",
                        activity,
                        true
                    )
                } catch (e: Throwable) {
                    ThreadUtils.handleException(e)
                    false
                }
            }
        } catch (e: Throwable) {
        }
        return false
    }

    override fun onAppAttachStart(application: Application, appAttachTime: Long) {
        // Clamps the attach time into (0, now]: a non-positive value falls back to now, and a
        // future value is cut to now.
        val now = SystemClock.uptimeMillis()
        val besTime = if (appAttachTime > 0) {
            if (appAttachTime > now) now else appAttachTime
        } else {
            now
        }

        // On the main thread, the time is moved back by the CPU time the thread has used;
        // elsewhere Long.MAX_VALUE makes the minimum pick besTime. Example: besTime 5000 with 300
        // ms of CPU time gives 4700, which is smaller and is stored.
        val threadTime =
            if (Looper.getMainLooper() == Looper.myLooper()) besTime - SystemClock.currentThreadTimeMillis() else Long.MAX_VALUE
        j0.e = if (besTime > threadTime) threadTime else besTime
    }

    override fun onWindowFocusChanged(activity: Activity, hasFocus: Boolean) {
        try {
            getTask()?.onWindowFocusChanged(activity, hasFocus)
        } catch (e: Throwable) {
        }
    }

    override fun setLaunch2Page(businessId: String) {
        try {
            getTask()?.setLaunchPage(businessId)
        } catch (e: Throwable) {
        }
    }

    override fun install() {
        LLog.i(TAG, "FocusWindowModule install")
    }

    override fun taskFactories(): List<TaskFactory>? {
        return null
    }
}
