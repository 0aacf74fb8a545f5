package com.dalveren.luban.module.rncrash2.business

import com.dalveren.luban.api.rncrash2.RnCrash2ModuleApi
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.common.spear.SpearLocator
import com.dalveren.luban.module.task.Task
import com.dalveren.luban.module.task.TaskFactory

/**
 * Makes the RN crash (newer layout) task when the module is on: it reports the crash files that an earlier run left.
 */
internal class RnCrash2TaskFactory(
    private val enabled: Boolean,
    private val config: CcmsApmConfig.RnCrash2Monitor?
) : TaskFactory {

    override fun createTask(): Task? = if (!enabled) null else object : Task("RN_CRASH2") {
        override suspend fun run() {
            SpearLocator.find(RnCrash2ModuleApi::class.java)?.reportExistsData()
        }
    }
}
