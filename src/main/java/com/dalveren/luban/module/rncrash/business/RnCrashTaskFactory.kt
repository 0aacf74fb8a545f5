package com.dalveren.luban.module.rncrash.business

import com.dalveren.luban.api.rncrash.RnCrashModuleApi
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.common.spear.SpearLocator
import com.dalveren.luban.module.task.Task
import com.dalveren.luban.module.task.TaskFactory

/**
 * Makes the RN crash task when the module is on: it reports the crash files that an earlier run left.
 */
internal class RnCrashTaskFactory(
    private val enabled: Boolean,
    private val config: CcmsApmConfig.RnCrash2Monitor?
) : TaskFactory {

    override fun createTask(): Task? = if (!enabled) null else object : Task("RN_CRASH") {
        override suspend fun run() {
            SpearLocator.find(RnCrashModuleApi::class.java)?.reportExistsData()
        }
    }
}
