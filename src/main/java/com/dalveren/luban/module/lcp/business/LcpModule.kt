/*
 * LcpModule is the entry point that forwards activity, tab and input events, page-load queries and
 * debug requests to an LcpTask, which it fetches lazily from ModuleManager under the name "LCP".
 * Every override first returns early when ThreadKitConfig.lcpEnabled is false, then looks the task
 * up if it is still null and caches it once found. Page state lives in the task's pages map, keyed
 * by activity hashCode or a page key. An entry that has a parentKey is swapped for its parent from
 * pageMap when that parent exists. install adds an "LCP" debug-window button that shows the cached
 * LcpInfo.
 */
package com.dalveren.luban.module.lcp.business

import android.app.Activity
import android.content.Intent
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import com.dalveren.luban.api.lcp.LcpModuleApi
import com.dalveren.luban.api.lcp.LcpRouterInfo
import com.dalveren.luban.api.lcp.LcpSequenceDebugInfo
import com.dalveren.luban.api.lcp.SequenceFrame
import com.dalveren.luban.api.ui.UIButton
import com.dalveren.luban.api.ui.UIModuleApi
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.ccms.CcmsConfig
import com.dalveren.luban.common.debugwindow.DebugWindowManager
import com.dalveren.luban.common.lcp.LcpComputeHelper
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.common.utils.page.ActivityPageHelper
import com.dalveren.luban.common.utils.page.FragmentPageHelper
import com.dalveren.luban.common.utils.page.PageTracking
import com.dalveren.luban.module.LubanModule
import com.dalveren.luban.module.lcp.business.sequence.SequenceSnapshot
import com.dalveren.luban.module.lcp.business.sequence.toRects
import com.dalveren.luban.module.lcp.data.LcpInfo
import com.dalveren.luban.module.manager.ModuleManager
import com.dalveren.luban.module.task.TaskFactory
import com.dalveren.sz.szthreadkit.ThreadKitConfig

class LcpModule : LcpModuleApi, LubanModule {
    override fun taskFactory(): TaskFactory {
        // A new factory is built on each call, reading the current enable flag and CCMS config at
        // that moment.
        return LcpTaskFactory(ThreadKitConfig.lcpEnabled, CcmsConfig.lcpConfig())
    }

    override fun taskFactories(): List<TaskFactory>? {
        // Returns no list, so taskFactory above is the only factory this module supplies.
        return null
    }

    /**
     * Stays null until ModuleManager returns the "LCP" module, so each entry point retries the
     * lookup until it succeeds.
     */
    private var lcpTask: LcpTask? = null

    override fun install() {
        LLog.d(TAG, "LcpModule install")
        // Any Throwable from debug-window setup is printed, so a failure here does not stop
        // install from returning normally.
        try {
            if (ThreadKitConfig.debugWindowEnabled) {
                val uiModuleApi = DebugWindowManager.uiModuleApi()
                if (uiModuleApi != null) {
                    // The click lambda receives the clicked view and passes it on together with
                    // the same uiModuleApi.
                    uiModuleApi.updateButton(UIButton("LCP") {
                        showApmDetailsOnClick(
                            uiModuleApi,
                            it
                        )
                    })
                }
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    override fun triggerLcpCompute(activity: Activity, sync: Boolean) {
        if (!ThreadKitConfig.lcpEnabled) {
            return
        }
        if (lcpTask == null) {
            lcpTask = ModuleManager.getModule("LCP") as LcpTask?
        }

        // The lookup uses activity.hashCode(), the same key onActivityNewIntent stores under;
        // nothing runs if there is no entry or no recorder.
        lcpTask?.pages?.get(activity.hashCode())?.let { entry ->
            entry.sequenceRecorder?.let { recorder ->
                LLog.i("LCP_Task", "User Trigger Lcp Compute. Sync: $sync")
                // The sync argument is only written to the log; this call always passes false
                // along with the recorder's pending node.
                LcpComputeHelper.compute(recorder.root, false, listOf(recorder.pendingNode))
            }
        }
    }

    /**
     * Returns -1 when disabled, when the task or page entry is missing, 1 while the page's LcpInfo
     * is not yet reported, and 0 after it is reported.
     */
    override fun isInPageLoading(): Int {
        if (!ThreadKitConfig.lcpEnabled) {
            return -1
        }
        if (lcpTask == null) {
            lcpTask = ModuleManager.getModule("LCP") as LcpTask?
        }

        var result = -1

        lcpTask?.let { lcp ->
            val helper = if (ThreadKitConfig.useFragmentPageHelper) FragmentPageHelper else ActivityPageHelper
            // The key comes from the fragment or activity helper, chosen by config, not from an
            // activity passed in.
            val pageEntry = lcp.pages[helper.getPageKey()]?.let { e ->
                e.parentKey?.let {
                    // The parent is read under the pageMap lock; for example, if an entry has
                    // parentKey "A" and pageMap holds "A", the result reflects A's report state,
                    // otherwise the entry's own state.
                    synchronized(e.pageMap) {
                        val parent = e.pageMap[e.parentKey ?: ""]
                        if (parent != null) {
                            parent
                        } else {
                            e
                        }
                    }
                } ?: e
            }
            if (pageEntry != null) {
                result = if (!pageEntry.lcpInfo.hasReported) 1 else 0
            }
        }
        return result
    }

    /**
     * The token is used directly as the pages key, and child entries resolve to their parent the
     * same way isInPageLoading does.
     */
    override fun getSequenceDebugInfo(token: Int): LcpSequenceDebugInfo? {
        if (!ThreadKitConfig.lcpEnabled) {
            return null
        }
        if (lcpTask == null) {
            lcpTask = ModuleManager.getModule("LCP") as LcpTask?
        }

        return lcpTask?.let { lcp ->
            val pageEntry = lcp.pages[token]?.let { e ->
                e.parentKey?.let {
                    synchronized(e.pageMap) {
                        val parent = e.pageMap[e.parentKey ?: ""]
                        if (parent != null) {
                            parent
                        } else {
                            e
                        }
                    }
                } ?: e
            }

            var snapshot: SequenceSnapshot? = if (pageEntry != null) {
                pageEntry.sequenceRecorder?.let { recorder ->
                    synchronized(recorder) {
                        // The sequences are copied while the recorder is locked, so the mapping
                        // below works on a stable list outside the lock.
                        val newList = ArrayList(recorder.sequences)
                        if (recorder.hasLimit) {
                            // With a limit, the snapshot index is the first value of computeLimit,
                            // or -1 when computeLimit returns null.
                            SequenceSnapshot(newList, recorder.lastTime, recorder.computeLimit(newList)?.first ?: -1)
                        } else {
                            SequenceSnapshot(newList, recorder.lastTime)
                        }
                    }
                }
            } else {
                null
            }

            // Each sequence item becomes one frame; when metrics or node lists are missing, the
            // counts are 0 and the rect lists are null.
            snapshot?.let { s ->
                LcpSequenceDebugInfo(
                    s.items.map { item ->
                        SequenceFrame(
                            item.timestamp,
                            item.index,
                            item.metrics?.nodes?.size ?: 0,
                            item.metrics?.otherNodes?.size ?: 0,
                            item.metrics?.nodes?.toRects(),
                            item.metrics?.otherNodes?.toRects()
                        )
                    },
                    s.lastTime,
                    s.index
                )
            }
        }
    }

    override fun setRouterInfo(router: LcpRouterInfo) {
        if (!ThreadKitConfig.lcpEnabled) {
            return
        }
        if (lcpTask == null) {
            lcpTask = ModuleManager.getModule("LCP") as LcpTask?
        }
        lcpTask?.let {
            // sampleHit and routerInfos belong to LcpTask's companion, so they are shared by all
            // tasks; the early return also skips the store below.
            if (!LcpTask.sampleHit) {
                if (LLog.debugEnabled) {
                    LLog.d("LCP_Task", "set fail, router info sample not hit")
                }
                return
            }
            // Routers are keyed by name, so a later router with the same name replaces the earlier
            // one.
            LcpTask.routerInfos[router.name] = router
            if (LLog.debugEnabled) {
                LLog.d("LCP_Task", "add router ${router.name}")
            }
        }
    }

    override fun dispatchKeyEvent(activity: Activity, event: KeyEvent) {
        // Key-down, key-dispatch and touch events all go through onTouchWindow, and the event
        // itself is ignored.
        onTouchWindow(activity)
    }

    override fun onKeyDown(activity: Activity, keyCode: Int, event: KeyEvent) {
        onTouchWindow(activity)
    }

    override fun dispatchTouchEvent(activity: Activity, event: MotionEvent?) {
        onTouchWindow(activity)
    }

    override fun onActivityNewIntent(activity: Activity, intent: Intent) {
        if (!ThreadKitConfig.lcpEnabled) {
            return
        }
        if (lcpTask == null) {
            lcpTask = ModuleManager.getModule("LCP") as LcpTask?
        }
        lcpTask?.let { lcp ->
            if (!lcp.isEnabled) {
                return
            }
            val helper =
                if (ThreadKitConfig.useFragmentPageHelper) FragmentPageHelper else ActivityPageHelper
            val isTransparent = helper.isTransparent(activity)
            LLog.d("LCP_Task", "onActivityNewIntent->${activity.javaClass.name}, isTransparentActivity->$isTransparent")
            // isTransparent may be null here; both null and true skip tracking, so only pages
            // known to be opaque and not excluded get past this point.
            if (isTransparent != false || helper.isExcluded(activity)) {
                return
            }
            // Any existing entry for this activity is dropped and replaced with a fresh LcpInfo,
            // so a new intent restarts measurement for the same activity instance.
            if (lcp.pages.containsKey(activity.hashCode())) {
                lcp.pages.remove(activity.hashCode())
            }
            lcp.pages[activity.hashCode()] =
                LcpTask.LcpPageEntry(activity, null, activity.hashCode(), LcpInfo(), isTransparent = isTransparent)
            if (AppContext.isDebug) {
                LLog
                    .d(
                        "LCP_Task",
                        "onActivityNewIntent $activity#${activity.hashCode()} ${lcp.pages[activity.hashCode()]?.createdAt}"
                    )
            }
        }
    }

    /**
     * Hiding a tab only makes sure the task is resolved; no page state changes.
     */
    override fun onTabHide(view: View, pageTracking: PageTracking) {
        if (!ThreadKitConfig.lcpEnabled) {
            return
        }
        if (lcpTask == null) {
            lcpTask = ModuleManager.getModule("LCP") as LcpTask?
        }
    }

    override fun onTabShow(view: View, pageTracking: PageTracking) {
        if (!ThreadKitConfig.lcpEnabled) {
            return
        }
        if (lcpTask == null) {
            lcpTask = ModuleManager.getModule("LCP") as LcpTask?
        }
        // The tab switch is forwarded only when the view has a context.
        if (view.context != null) {
            lcpTask?.onSwitch(view.context, pageTracking)
        }
    }

    override fun onActivityRestart(activity: Activity) {
        if (!ThreadKitConfig.lcpEnabled) {
            return
        }
        if (lcpTask == null) {
            lcpTask = ModuleManager.getModule("LCP") as LcpTask?
        }
    }

    fun onTouchWindow(activity: Activity) {
        if (!ThreadKitConfig.lcpEnabled) {
            return
        }
        if (lcpTask == null) {
            lcpTask = ModuleManager.getModule("LCP") as LcpTask?
        }
        lcpTask?.let {
            if (!it.isEnabled) {
                return
            }
            // Every input event is recorded with the same value, 1.0.
            it.recordTouch(activity, 1.0)
        }
    }

    companion object {
        private const val TAG = "LCP_Module"

        // ================== UI Module Api ================== //
        private fun showApmDetailsOnClick(uiModuleApi: UIModuleApi, view: View) {
            // The "LCP" cache entry is cast to LcpInfo, and the details are not shown when
            // AppContext.context is null.
            val data = uiModuleApi.getCache("LCP") as LcpInfo?
            uiModuleApi.showApmDetails(AppContext.context ?: return, data)
        }
    }
}
