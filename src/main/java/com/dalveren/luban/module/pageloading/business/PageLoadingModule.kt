/*
 * Registers the page-loading module and supplies a task factory built from the page-loading
 * executor, scheduler and config. When the debug window is enabled, install also adds a
 * "PAGE_LOADING" button that shows the cached page-loading record.
 */
package com.dalveren.luban.module.pageloading.business

import android.view.View
import com.dalveren.luban.api.pageloading.PageLoadingModuleApi
import com.dalveren.luban.api.ui.UIButton
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.ccms.CcmsConfig
import com.dalveren.luban.common.debugwindow.DebugWindowManager
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.module.LubanModule
import com.dalveren.luban.module.pageloading.data.PageLoadingInfo
import com.dalveren.luban.module.task.TaskFactory
import com.dalveren.sz.szthreadkit.ThreadKitConfig

class PageLoadingModule : PageLoadingModuleApi, LubanModule {
    companion object {
        private const val TAG = "PAGE_LOADING_Module"
    }

    /**
     * Each call builds a new factory from the executor, scheduler and config current at call time.
     */
    override fun taskFactory(): TaskFactory =
        PageLoadingTaskFactory(ThreadKitConfig.pageLoadingExecutor,
            ThreadKitConfig.pageLoadingScheduler,
            CcmsConfig.pageLoadingConfig())

    override fun install() {
        LLog.i(TAG, "PageLoadingModule install")
        try {
            // The button is registered only when the debug window is enabled.
            if (ThreadKitConfig.debugWindowEnabled) {
                // If no UI module is available, the safe call skips registration.
                DebugWindowManager.uiModuleApi()?.apply {
                    // The click handler runs later, outside this try block, so its errors are not
                    // caught here.
                    updateButton(UIButton("PAGE_LOADING") { _: View ->
                        // Shows the cached page loading record in the debug window
                        val cache = getCache("PAGE_LOADING") as PageLoadingInfo?
                        AppContext.context?.let { showApmDetails(it, cache) }
                    })
                }
            }
        } catch (e: Throwable) {
            // Registration failures are printed and not rethrown, so install still completes.
            e.printStackTrace()
        }
    }

    /**
     * Returns null; work comes only from taskFactory.
     */
    override fun taskFactories(): List<TaskFactory>? {
        return null
    }

}
