/*
 * Connects host app events to the RN lag task. Each task-related hook first checks
 * ThreadKitConfig.getRnLagEnabled. It then looks up the module registered as "RNLag" in
 * ModuleManager once and caches it in rnLagTask, and passes on touches, React context setup and
 * tab changes. install adds a debug-window button that shows the cached RNLagInfo. Scrolling state
 * goes straight to the FpsMonitor record for the activity.
 */
package com.dalveren.luban.module.rnlag.business

import android.app.Activity
import android.content.Context
import android.view.MotionEvent
import android.view.View
import com.dalveren.luban.api.rnlag.RNLagModuleApi
import com.dalveren.luban.api.ui.UIButton
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.debugwindow.DebugWindowManager
import com.dalveren.luban.common.fps.FpsExecutor
import com.dalveren.luban.common.fps.FpsMonitor
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.common.utils.page.PageTracking
import com.dalveren.luban.ccms.CcmsConfig
import com.dalveren.luban.module.LubanModule
import com.dalveren.luban.module.manager.ModuleManager
import com.dalveren.luban.module.rnlag.data.RNLagInfo
import com.dalveren.luban.module.task.TaskFactory
import com.dalveren.sz.szthreadkit.ThreadKitConfig

class RNLagModule : RNLagModuleApi, LubanModule {
  /**
   * Filled lazily by the first enabled hook; while the lookup returns null, each later hook tries
   * again.
   */
  private var rnLagTask: RNLagTask? = null

  override fun taskFactories(): List<TaskFactory>? {
    return null
  }

  override fun taskFactory(): TaskFactory {
    // Builds a new factory on each call, reading the enabled flag and CcmsConfig at that moment.
    return RNLagTaskFactory(ThreadKitConfig.getRnLagEnabled(), CcmsConfig.getConfig())
  }

  override fun install() {
    LLog.i(TAG, "RNLagModule install")
    // Any failure while building or registering the button is caught, so install does not throw.
    try {
      if (ThreadKitConfig.debugWindowEnabled) {
        val uiModule = DebugWindowManager.uiModuleApi()
        if (uiModule != null) {
          // A click reads the latest RNLagInfo cached under "RNLag"; nothing is shown when
          // AppContext.context is null.
          val rnLagButton = UIButton("RNLag") { _: View ->
            val cache = uiModule.getCache<RNLagInfo?>("RNLag")
            AppContext.context?.let {
              uiModule.showApmDetails(it, cache)
            }
          }
          uiModule.updateButton(rnLagButton)
        }
      }
    } catch (t: Throwable) {
      printStackTrace(t)
    }
  }

  override fun dispatchTouchEvent(activity: Activity, event: MotionEvent?) {
    if (ThreadKitConfig.getRnLagEnabled()) {
      if (rnLagTask == null) {
        rnLagTask = ModuleManager.getModule("RNLag") as RNLagTask?
      }
      try {
        // Touches reach the handler only while the task reports itself enabled; any throwable from
        // dispatch is swallowed and not passed to the caller.
        if (rnLagTask?.getEnabled() == true) {
          rnLagTask?.getTouchLagMonitor()?.getTouchHandler()?.dispatch(activity, event)
        }
      } catch (_: Throwable) {

      }
    }
  }

  override fun onReactContextInitialized() {
    if (ThreadKitConfig.getRnLagEnabled()) {
      if (rnLagTask == null) {
        rnLagTask = ModuleManager.getModule("RNLag") as RNLagTask?
      }
      try {
        if (rnLagTask?.getEnabled() == true) {
          // The FPS monitor is set up only when the task already holds a React context, and the
          // setup runs on FpsExecutor rather than the calling thread.
          rnLagTask?.getReactContext()?.let {
            if (LLog.isDebugEnabled) LLog.i("RNLag_Task", "onReactContextInitialized")
            FpsExecutor.execute(Runnable { rnLagTask?.getFpsMonitor()?.init(it) })
          }
        }
      } catch (_: Throwable) {

      }
    }
  }

  override fun onTabHide(context: Context?, pageTracking: PageTracking) {
    if (ThreadKitConfig.getRnLagEnabled()) {
      if (rnLagTask == null) {
        rnLagTask = ModuleManager.getModule("RNLag") as RNLagTask?
      }
      // A null context skips the call.
      context?.let { rnLagTask?.onTabHide(it, pageTracking) }
    }
  }

  override fun onTabShow(context: Context?, pageTracking: PageTracking) {
    if (ThreadKitConfig.getRnLagEnabled()) {
      if (rnLagTask == null) {
        rnLagTask = ModuleManager.getModule("RNLag") as RNLagTask?
      }
      // Showing a tab calls the task's onSwitch, not a separate show handler.
      context?.let { rnLagTask?.onSwitch(it, pageTracking) }
    }
  }

  override fun setScrollingStatus(activity: Activity, isScrolling: Boolean) {
    try {
      // Not gated by the enabled flag; nothing happens when the activity has no record.
      FpsMonitor.getRecord(activity)?.scrollingFlag?.set(isScrolling)
    } catch (_: Throwable) {

    }
  }

  // Stack traces from the debug window setup are intentionally not printed.
  private fun printStackTrace(t: Throwable) {

  }

  companion object {
    private const val TAG = "RNLag_Module"
  }
}
