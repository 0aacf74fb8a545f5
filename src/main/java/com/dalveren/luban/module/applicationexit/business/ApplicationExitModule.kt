/*
 * Module that supplies a single ApplicationExitTask factory, built from the ThreadKitConfig
 * executor and the config returned by CcmsConfig.getConfig(). Installing only writes a log line.
 */
package com.dalveren.luban.module.applicationexit.business

import com.dalveren.luban.api.applicationexit.ApplicationExitModuleApi
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.ccms.CcmsConfig
import com.dalveren.luban.module.LubanModule
import com.dalveren.luban.module.task.TaskFactory
import com.dalveren.sz.szthreadkit.ThreadKitConfig

class ApplicationExitModule : ApplicationExitModuleApi, LubanModule {
    companion object {
        private const val TAG = "ApplicationExit_Module"
    }

    /**
     * Each call builds a new task with the config read at that moment.
     */
    override fun taskFactory(): TaskFactory {
        return ApplicationExitTask(ThreadKitConfig.executor, CcmsConfig.getConfig())
    }

    override fun install() {
        LLog.i(TAG, "ApplicationExitModule install")
    }

    /**
     * Null, since the single factory above is the one supplied.
     */
    override fun taskFactories(): List<TaskFactory>? = null
}
