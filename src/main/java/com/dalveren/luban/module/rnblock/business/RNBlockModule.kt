/*
 * Runs the RN block check once a React context is ready. It acts only when the global
 * rnBlockEnabled flag is on. It then finds the registered RnBlockTask and, if that task is
 * enabled, runs its block check on FpsExecutor. The task is built by a factory that takes the same
 * flag and the remote RN block config.
 */
package com.dalveren.luban.module.rnblock.business

import com.dalveren.luban.api.rnblock.RNBlockModuleApi
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.ccms.CcmsConfig
import com.dalveren.luban.common.fps.FpsExecutor
import com.dalveren.luban.module.LubanModule
import com.dalveren.luban.module.manager.ModuleManager
import com.dalveren.luban.module.task.TaskFactory
import com.dalveren.sz.szthreadkit.ThreadKitConfig

class RNBlockModule : RNBlockModuleApi, LubanModule {
    private var rnBlockTask: RnBlockTask? = null

    override fun onReactContextInitialized() {
        if (ThreadKitConfig.rnBlockEnabled) {
            // The lookup result is cached, so ModuleManager is asked again only while no task has
            // been found.
            if (rnBlockTask == null) {
                rnBlockTask = ModuleManager.findTask("RN_BLOCK") as RnBlockTask?
            }
            rnBlockTask?.run {
                if (enabled) {
                    if (LLog.debugEnabled) {
                        LLog.debug("RN_BLOCK_Task", "onReactContextInitialized")
                    }
                    FpsExecutor.execute { triggerCheckRnBlock() }
                }
            }
        }
    }

    override fun taskFactories(): List<TaskFactory>? = null

    override fun taskFactory(): TaskFactory = RnBlockTaskFactory(
        ThreadKitConfig.rnBlockEnabled,
        CcmsConfig.getRnBlockConfig()
    )

    override fun install() {

    }

    companion object {
        private const val TAG: String = "RN_BLOCK_Module"
    }
}
