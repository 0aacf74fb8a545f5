package com.dalveren.luban.module.dreerror.business.criticalnonfatal

import androidx.core.e
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.module.task.Task
import com.dalveren.luban.module.task.TaskFactory
import java.util.concurrent.Executor
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Makes the DRE critical non-fatal task when its config is there: on its thread it takes the
 * critical non-fatal rates from the config.
 */
internal class CriticalNonfatalTaskFactory(
    private val executor: Executor,
    private val config: CcmsApmConfig.DreCriticalNonFatalMonitor?
) : TaskFactory {

    override fun createTask(): Task? = config?.let { config ->
        object : Task("DRE_CRITICAL_NONFATAL") {
            override suspend fun run() = withContext(executor.asCoroutineDispatcher()) {
                e.p = config.sampleRate
                e.q = config.attributeSampleRate
            }
        }
    }
}
