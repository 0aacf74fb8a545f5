package com.dalveren.luban.module.dreerror.business.error

import androidx.core.e
import com.dalveren.luban.api.dreerror.DreErrorModuleApi
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.common.spear.SpearLocator
import com.dalveren.luban.module.task.Task
import com.dalveren.luban.module.task.TaskFactory
import java.util.concurrent.Executor
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Makes the DRE error task when its config is there: on its thread it takes the error rates from
 * the config and reports the error files that an earlier run left.
 */
internal class ErrorTaskFactory(
    private val executor: Executor,
    private val config: CcmsApmConfig.DreErrorMonitor?
) : TaskFactory {

    override fun createTask(): Task? = config?.let { config ->
        object : Task("DRE_ERROR") {
            override suspend fun run() = withContext(executor.asCoroutineDispatcher()) {
                e.h = config.sampleRate
                e.i = config.attributeSampleRate
                SpearLocator.find(DreErrorModuleApi::class.java)?.reportExistsData() ?: Unit
            }
        }
    }
}
