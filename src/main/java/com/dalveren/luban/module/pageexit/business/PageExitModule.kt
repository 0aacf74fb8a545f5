/*
 * Registers the page-exit module, whose only job on install is logging. It supplies work through a
 * single task factory built from the page-exit executor and the current page-exit config.
 */
package com.dalveren.luban.module.pageexit.business

import com.dalveren.luban.api.pageexit.PageExitModuleApi
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.ccms.CcmsConfig
import com.dalveren.luban.module.LubanModule
import com.dalveren.luban.module.task.TaskFactory
import com.dalveren.sz.szthreadkit.ThreadKitConfig

class PageExitModule : PageExitModuleApi, LubanModule {
    companion object {
        private const val TAG = "PAGE_EXIT_Module"
    }

    /**
     * Each call builds a new factory, reading the executor and the config at that moment.
     */
    override fun taskFactory(): TaskFactory =
        PageExitTaskFactory(ThreadKitConfig.pageExitExecutor, CcmsConfig.pageExitConfig())

    override fun install() {
        LLog.i(TAG, "PageExitModule install")
    }

    /**
     * Returns null; this module supplies work only through taskFactory.
     */
    override fun taskFactories(): List<TaskFactory>? {
        return null
    }
}
