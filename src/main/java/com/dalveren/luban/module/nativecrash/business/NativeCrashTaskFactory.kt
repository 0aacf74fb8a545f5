package com.dalveren.luban.module.nativecrash.business

import com.dalveren.luban.api.nativecrash.NativeCrashModuleApi
import com.dalveren.luban.ccms.CcmsConfig
import com.dalveren.luban.common.spear.SpearLocator
import com.dalveren.luban.module.task.Task
import com.dalveren.luban.module.task.TaskFactory

/**
 * Makes the native crash task when native crash reporting is on: it converts older files when
 * asked to and reports the crash files that the native handler left in an earlier run.
 */
internal class NativeCrashTaskFactory(
    private val enabled: Boolean,
    private val config: CcmsConfig.NativeCrashConfig?
) : TaskFactory {

    override fun createTask(): Task? = if (!enabled) null else object : Task("NATIVE_CRASH") {
        override suspend fun run() {
            val module = SpearLocator.find(NativeCrashModuleApi::class.java) as? NativeCrashModule ?: return
            module.prepareReport()
            module.reportExistsData(module.cacheDir().dirPath())
        }
    }
}
