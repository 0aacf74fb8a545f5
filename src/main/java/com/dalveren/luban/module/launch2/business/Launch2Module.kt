/*
 * Records launch timestamps from the application's attach and onCreate hooks into Launch2Timing.
 * At the end of onCreate it registers an activity lifecycle callback, runs the timing check and
 * queues the memory monitor. Activity events such as fully drawn, enter-animation complete and
 * user input are forwarded to a lazily found Launch2Task. Page names, extra info and endpoints are
 * written straight into Launch2Timing state.
 */
package com.dalveren.luban.module.launch2.business

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Looper
import android.os.SystemClock
import android.view.KeyEvent
import android.view.MotionEvent
import androidx.constraintlayout.core.motion.utils.i
import com.google.android.play.core.internal.c0
import com.dalveren.app.apm.memory.MemoryMonitorRunnable
import com.dalveren.luban.api.launch2.Launch2ModuleApi
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.ccms.CcmsConfig
import com.dalveren.luban.common.lifecircle.LifecycleRegistry
import com.dalveren.luban.module.LubanModule
import com.dalveren.luban.module.launch2.data.Launch2ActivityCallback
import com.dalveren.luban.module.launch2.data.Launch2Info
import com.dalveren.luban.module.launch2.data.Launch2Timing
import com.dalveren.luban.module.manager.ModuleManager
import com.dalveren.luban.module.task.TaskFactory
import com.dalveren.luban.threads.LubanExecutors
import com.dalveren.luban.threads.postDelayed
import com.dalveren.sz.szthreadkit.ThreadKitConfig

class Launch2Module : Launch2ModuleApi, LubanModule {

    companion object {
        private const val TAG = "LAUNCH2_Module"
    }

    override fun install() {
        LLog.d(TAG, "Launch2Module install")
    }

    /**
     * Found by the name "LAUNCH2". A null result is not cached, so each access retries until the
     * task is registered.
     */
    private var task: Launch2Task? = null
        get() {
            if (field == null) {
                field = ModuleManager.findTask("LAUNCH2") as Launch2Task?
            }
            return field
        }

    override fun taskFactory(): TaskFactory {
        return Launch2TaskFactory(ThreadKitConfig.launch2Thread, CcmsConfig.launch2Config())
    }

    override fun taskFactories(): List<TaskFactory>? = null
    override fun onAppAttachEnd(context: Context) {
        Launch2Timing.appAttachEndTime = SystemClock.uptimeMillis()
        LLog.v("LAUNCH2_Task", "appAttachEnd")
    }

    override fun onAppAttachStart(context: Context, startMs: Long, attachBaseContextRef: Long) {
        // A startMs of 0 or less is replaced by the current uptime. For example, 0 becomes now,
        // while 1200 is kept.
        Launch2Timing.appAttachStartTime = if (startMs <= 0) SystemClock.uptimeMillis() else startMs
        Launch2Timing.appAttachStartRef = attachBaseContextRef
        // On the main thread this stores uptime minus the thread's CPU time, so 5000 and 800 give
        // 4200. Off the main thread it stores -1.
        Launch2Timing.appAttachCpuTime = if (Looper.getMainLooper() == Looper.myLooper())
            SystemClock.uptimeMillis() - SystemClock.currentThreadTimeMillis() else -1
        LLog.v("LAUNCH2_Task", "appAttachStart")
    }

    override fun onAppOnCreateEnd(application: Application) {
        Launch2Timing.appOnCreateEndTime = SystemClock.uptimeMillis()
        LLog.v("LAUNCH2_Task", "onAppOnCreateEnd")
        // A failed registration is only logged and does not stop the timing check or the memory
        // monitor posting that follow.
        try {
            // 注册 ActivityLifecycleCallbacks
            LifecycleRegistry.register(Launch2ActivityCallback())
        } catch (throwable: Throwable) {
            LLog.i("LAUNCH2_ActivityCallerInfo", "exception : $throwable")
        }
        Launch2Timing.check()
        // MemoryMonitorRunnable is queued on the background executor with zero delay rather than
        // run inline.
        LubanExecutors.background.postDelayed(0L, MemoryMonitorRunnable)
    }

    override fun onAppOnCreateStart(application: Application) {
        Launch2Timing.appOnCreateStartTime = SystemClock.uptimeMillis()
        LLog.v("LAUNCH2_Task", "onAppOnCreateStart")
    }

    override fun onActivityReportFullyDrawn(activity: Activity) {
        task?.let {
            if (LLog.isDebug) {
                LLog.d("LAUNCH2_Task", "onActivityReportFullyDrawn $activity")
            }
            (com.alibaba.fastjson.parser.deserializer.a.e(activity, it.activityInfos) as Launch2Info.ActivityInfo?)
                ?.onFullyDrawn(SystemClock.uptimeMillis())
        }
    }

    override fun onActivityEnterAnimationComplete(activity: Activity) {
        task?.let {
            if (LLog.isDebug) {
                LLog.d("LAUNCH2_Task", "onActivityEnterAnimationComplete $activity")
            }
            (com.alibaba.fastjson.parser.deserializer.a.e(activity, it.activityInfos) as Launch2Info.ActivityInfo?)
                ?.onEnterAnimationComplete(SystemClock.uptimeMillis())
        }
    }

    override fun checkClodLaunch() {
        LLog.d(TAG, "module checkClodLaunch")
        Launch2Timing.check()
    }

    override fun setLaunch2Page(businessId: String) {
        // Each call overwrites the stored page, so the last caller wins.
        Launch2Timing.page = businessId
    }

    override fun setLiveStreamExtraInfo(info: Map<String, Any>) {
        // Percentage sampling: always at 100 or more, never at 0 or less
        val sampleRate = androidx.core.graphics.drawable.b.n_2
        // Because of short-circuiting, i.b is evaluated only for rates from 1 to 99.
        if (sampleRate >= 100 || (sampleRate > 0 && i.b(100) < sampleRate)) {
            LLog.d(TAG, "setLiveStreamExtraInfo $info")
            Launch2Timing.recordLiveStreamInfo(info)
        }
    }

    override fun setExtraInfo1(info: Map<String, Any>) {
        Launch2Timing.addExtraInfo1(info)
    }

    override fun setExtraInfo2(info: Map<String, Any>) {
        Launch2Timing.addExtraInfo2(info)
    }

    override fun setLaunch2Endpoint(businessId: String, timestamp: Long) {
        // A repeated businessId replaces its earlier timestamp.
        Launch2Timing.launch2Endpoints[businessId] = timestamp
    }

    override fun onTouchEvent(activity: Activity, event: MotionEvent) {
        // All four input hooks pass only the activity to onUserInteraction; the event object is
        // not read.
        task?.onUserInteraction(activity)
    }

    override fun dispatchKeyEvent(activity: Activity, event: KeyEvent) {
        task?.onUserInteraction(activity)
    }

    override fun dispatchTouchEvent(activity: Activity, ev: MotionEvent) {
        task?.onUserInteraction(activity)
    }

    override fun onKeyDown(activity: Activity, keyCode: Int, event: KeyEvent) {
        task?.onUserInteraction(activity)
    }

    override fun getLaunchType(): Int {
        val launchType = task?.launchType ?: Launch2Info.LaunchType.UNKNOWN
        // Launch types map to ints: cold 1, hot 2, warm 3. Unknown or a missing task gives 0.
        return when (launchType) {
            Launch2Info.LaunchType.COLD -> 1
            Launch2Info.LaunchType.HOT -> 2
            Launch2Info.LaunchType.WARM -> 3
            else -> 0
        }
    }

    override fun reportNow(activity: Activity, reportType: Int) {
        task?.let {
            // Reporting is skipped when the task is inactive or c0.f is true.
            if (c0.f || !it.active) {
                return@let
            }
            // Pending messages with what 1 on the task handler are cleared before reporting this
            // activity with reason USER.
            it.handler.removeMessages(1)
            it.reportLaunch(it.getActivityInfo(activity), Launch2Info.ReportReason.USER)
        }
    }
}
