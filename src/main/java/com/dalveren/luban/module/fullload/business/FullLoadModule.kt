/*
 * Routes activity, tab, key and touch callbacks into the full-load measuring task, and exposes
 * that task's per-stage results for debugging. Every callback that uses the task first returns
 * early when lubanEnabled is off. It then fetches the FullLoad module from ModuleManager and
 * caches it in fullLoadTask. Key events and touches all funnel into onTouchWindow: real motion
 * events are copied and replayed to GestureTracker on a helper thread, while key events are
 * recorded as a touch action. install only wires debug-window buttons; the task itself is produced
 * through FullLoadTaskFactory.
 */
package com.dalveren.luban.module.fullload.business

import android.app.Activity
import android.content.Intent
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import com.dalveren.luban.api.fullload.FullLoadModuleApi
import com.dalveren.luban.api.fullload.LoadTimeDebugInfo
import com.dalveren.luban.api.fullload.LoadTimeStageInfo
import com.dalveren.luban.api.fullload.StageSnapshot
import com.dalveren.luban.api.fullload.UserAction
import com.dalveren.luban.api.fullload.convert
import com.dalveren.luban.api.ui.UIButton
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.ccms.CcmsConfig
import com.dalveren.luban.common.debugwindow.DebugWindowManager
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.common.utils.page.PageTracking
import com.dalveren.luban.common.utils.thread.ThreadHelper
import com.dalveren.luban.module.LubanModule
import com.dalveren.luban.module.fullload.business.gesture.GestureTracker
import com.dalveren.luban.module.fullload.data.FullLoadInfo
import com.dalveren.luban.module.manager.ModuleManager
import com.dalveren.luban.module.task.TaskFactory
import com.dalveren.sz.szthreadkit.ThreadKitConfig

@Suppress("TooManyFunctions")
class FullLoadModule : FullLoadModuleApi, LubanModule {

    /**
     * Filled lazily by each callback; while ModuleManager returns null, it stays null and the
     * lookup is retried on the next call.
     */
    private var fullLoadTask: FullLoadTask? = null

    override fun onActivityRestart(activity: Activity) {
        if (!ThreadKitConfig.lubanEnabled) return
        // Restart handling runs only while the task reports itself active.
        fullLoadTask = fullLoadTask ?: ModuleManager.instance.getModule("FullLoad") as FullLoadTask?
        fullLoadTask?.takeIf { it.isActive }?.let {
            ActivityRestartHandler.instance.handleRestart(activity)
        }
    }

    /**
     * Returns null when disabled, when no task is found, when getStage yields null for stageIndex,
     * or when that stage has no loadTimeMonitor.
     */
    override fun getLoadTimeDebugInfo(stageIndex: Int): LoadTimeDebugInfo? {
        if (!ThreadKitConfig.lubanEnabled) return null
        fullLoadTask = fullLoadTask ?: ModuleManager.instance.getModule("FullLoad") as FullLoadTask?
        return fullLoadTask
            ?.getStage(stageIndex)
            ?.loadTimeMonitor
            ?.let { loadTimeMonitor ->
                synchronized(loadTimeMonitor) {
                    // The stage copy and the description are both taken while holding the
                    // monitor's lock. The mapping to API types below runs after the lock is
                    // released.
                    StageSnapshot(
                        stages = loadTimeMonitor.stageRecorder.copyLoadTimeStages(),
                        info = loadTimeMonitor.describe()
                    )
                }
            }
            ?.let { stageSnapshot ->
                LoadTimeDebugInfo(
                    stages = stageSnapshot.stages.map { stageInfo ->
                        LoadTimeStageInfo(
                            loadTime = stageInfo.loadTime,
                            isFullLoad = stageInfo.isFullLoad,
                            fullState = stageInfo.fullState,
                            imgCount = stageInfo.imgCount,
                            imgVisibleCount = stageInfo.imgVisibleCount,
                            imgAreaRate = stageInfo.imgAreaRate,
                            textCount = stageInfo.textCount,
                            textVisibleCount = stageInfo.textVisibleCount,
                            textAreaRate = stageInfo.textAreaRate,
                            videoCount = stageInfo.videoCount,
                            videoVisibleCount = stageInfo.videoVisibleCount,
                            videoAreaRate = stageInfo.videoAreaRate,
                            webCount = stageInfo.webCount,
                            webVisibleCount = stageInfo.webVisibleCount,
                            webAreaRate = stageInfo.webAreaRate,
                            controlCount = stageInfo.controlCount,
                            controlVisibleCount = stageInfo.visibleControlCount,
                            areaRate = stageInfo.areaRate,
                            updateReason = stageInfo.updateReason.value,
                            lcpNodes = stageInfo.debugInfo?.lcpNodes?.convert(),
                            altNodes = stageInfo.debugInfo?.altNodes?.convert()
                        )
                    },
                    info = stageSnapshot.info
                )
            }
    }

    /**
     * Any Throwable from debug-window setup is caught and printed, so it does not propagate out of
     * install.
     */
    override fun install() {
        LLog.debug(TAG, "FullLoadModule install")
        try {
            // Debug window buttons are only registered when the debug window is enabled
            if (ThreadKitConfig.debugWindowEnabled) {
                DebugWindowManager.uiModuleApi()?.let { api ->
                    api.updateButton(UIButton("FullLoad", View.OnClickListener {
                        val cache = api.getCache("FullLoad") as FullLoadInfo?
                        AppContext.context?.let { context -> api.showApmDetails(context, cache) }
                    }))
                    // Opens the full-load debug view; the trailing true is passed straight to
                    // updateButton.
                    api.updateButton(UIButton("open FullLoad debug", View.OnClickListener {
                        val cache = api.getCache("FullLoad") as FullLoadInfo?
                        AppContext.context?.let { context -> api.showFullLoadDetails(context) }
                    }), true)
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    override fun taskFactory(): TaskFactory {
        // Built anew on each call from the current lubanEnabled flag and the task config from
        // CcmsConfig.
        return FullLoadTaskFactory(ThreadKitConfig.lubanEnabled, CcmsConfig.instance.getTaskConfig())
    }

    override fun taskFactories(): List<TaskFactory>? {
        return null
    }

    /**
     * Any key event is treated as a user touch; the event itself is not passed on.
     */
    override fun dispatchKeyEvent(activity: Activity, event: KeyEvent) {
        onTouchWindow(activity, null)
    }

    override fun dispatchTouchEvent(activity: Activity, event: MotionEvent?) {
        onTouchWindow(activity, event)
    }

    override fun onActivityNewIntent(activity: Activity, intent: Intent) {
        if (!ThreadKitConfig.lubanEnabled) return
        // Only fills the task cache; the intent is not used.
        fullLoadTask = fullLoadTask ?: ModuleManager.instance.getModule("FullLoad") as FullLoadTask?
    }

    override fun onTabShow(view: View, pageTracking: PageTracking) {
        if (!ThreadKitConfig.lubanEnabled) return
        fullLoadTask = fullLoadTask ?: ModuleManager.instance.getModule("FullLoad") as FullLoadTask?
        if (view.context == null) return
        // Showing a tab is reported to the task as a page switch.
        fullLoadTask?.onSwitch(view.context, pageTracking) // Notice: onSwitch as onTabShow
    }

    override fun onTabHide(view: View, pageTracking: PageTracking) {
        if (!ThreadKitConfig.lubanEnabled) return
        fullLoadTask = fullLoadTask ?: ModuleManager.instance.getModule("FullLoad") as FullLoadTask?
        if (view.context == null) return
        fullLoadTask?.onTabHide(view.context, pageTracking)
    }

    @Suppress("NestedBlockDepth")
    fun onTouchWindow(activity: Activity, event: MotionEvent?) {
        if (!ThreadKitConfig.lubanEnabled) return
        // Gesture tracking and action recording below both happen only while the task is active.
        fullLoadTask = fullLoadTask ?: ModuleManager.instance.getModule("FullLoad") as FullLoadTask?
        fullLoadTask?.takeIf { it.isActive }?.let { task ->
            if (event != null) {
                // A copy is taken because the tracking runs later on ThreadHelper, after the
                // caller may have recycled the original. The finally recycles the copy even when
                // tracking throws.
                val eventCopy = MotionEvent.obtain(event)
                GestureTracker.instance.let { tracker ->
                    ThreadHelper.instance.post {
                        try {
                            tracker.onTouchEvent(activity, eventCopy)
                        } finally {
                            eventCopy.recycle()
                        }
                    }
                }
            } else {
                // Null events come from key callbacks and are recorded directly on the task as a
                // TOUCH action.
                task.recordUserAction(activity, UserAction.TOUCH)
            }
        }
    }

    /**
     * Key-down callbacks are routed the same way as dispatched key events.
     */
    override fun onKeyDown(activity: Activity, keyCode: Int, event: KeyEvent) {
        onTouchWindow(activity, null)
    }

    companion object {
        private const val TAG = "FullLoad_Module"
    }
}
