package com.dalveren.luban.module.dreerror.business.nonfatal

import androidx.core.e
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.module.task.Task
import com.dalveren.luban.module.task.TaskFactory
import java.util.concurrent.Executor
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Makes the DRE non-fatal task when its config is there: on its thread it takes the non-fatal
 * rates from the config (the error task reports the files left, of every type).
 */
internal class NonfatalTaskFactory(
    private val executor: Executor,
    private val config: CcmsApmConfig.DreNonFatalMonitor?
) : TaskFactory {

    override fun createTask(): Task? = config?.let { config ->
        object : Task("DRE_NONFATAL") {
            override suspend fun run() = withContext(executor.asCoroutineDispatcher()) {
                e.l_2 = config.sampleRate
                e.m = config.attributeSampleRate
            }
        }
    }
}
