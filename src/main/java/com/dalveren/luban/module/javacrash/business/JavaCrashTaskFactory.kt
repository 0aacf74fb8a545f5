package com.dalveren.luban.module.javacrash.business

import com.dalveren.luban.api.javacrash.JavaCrashModuleApi
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.ccms.CcmsConfig
import com.dalveren.luban.common.constant.EventType
import com.dalveren.luban.common.spear.SpearLocator
import com.dalveren.luban.common.utils.portal.reportPortalException
import com.dalveren.luban.module.manager.ModuleManager
import com.dalveren.luban.module.task.Task
import com.dalveren.luban.module.task.TaskFactory

/**
 * Makes the Java crash task when crash reporting is on: it reports the crash files that an earlier
 * run left, then takes the default uncaught-exception handler. A crash, when the module's sample
 * lets it collect, is written to the module's cache and reported while the process waits (at most
 * 4 s), then handed to the handler that was there before. A task that a newer one replaced in
 * ModuleManager only hands the crash on.
 */
internal class JavaCrashTaskFactory(
    private val enabled: Boolean,
    private val config: CcmsConfig.JavaCrashConfig?
) : TaskFactory {

    override fun createTask(): Task? = if (enabled) JavaCrashTask() else null

    internal class JavaCrashTask : Task("JAVA_CRASH"), Thread.UncaughtExceptionHandler {
        private var previous: Thread.UncaughtExceptionHandler? = null

        override suspend fun run() {
            val module = SpearLocator.find(JavaCrashModuleApi::class.java) as? JavaCrashModule ?: return
            previous = Thread.getDefaultUncaughtExceptionHandler()
            Thread.setDefaultUncaughtExceptionHandler(this)
            module.prepareReport()
            module.reportExistsData(module.cacheDir().dirPath())
        }

        override fun uncaughtException(t: Thread, e: Throwable) {
            try {
                val module = SpearLocator.find(JavaCrashModuleApi::class.java) as? JavaCrashModule
                if (module != null && JavaCrashModule.shouldCollectData && ModuleManager.findTask(name) === this) {
                    val file = reportPortalException(
                        e, EventType.JAVA_CRASH, t, null, false,
                        module.fileLock(), module.cacheDir(), module::reportData
                    )
                    if (file != null) module.reportSync(file, file.nameWithoutExtension)
                }
            } catch (err: Throwable) {
                LLog.e("JAVA_CRASH_Task", "collect crash failed", err)
            }
            previous?.uncaughtException(t, e)
        }
    }
}
