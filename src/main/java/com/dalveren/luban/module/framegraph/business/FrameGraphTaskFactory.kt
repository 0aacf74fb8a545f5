package com.dalveren.luban.module.framegraph.business

import com.dalveren.luban.api.framegraph.FrameGraphModuleApi
import com.dalveren.luban.ccms.CcmsConfig
import com.dalveren.luban.common.spear.SpearLocator
import com.dalveren.luban.module.task.Task
import com.dalveren.luban.module.task.TaskFactory
import java.util.concurrent.Executor
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.withContext

/** Makes the frame graph task when its config is there: on [executor] it reports the frame graphs that an earlier run left. */
internal class FrameGraphTaskFactory(
    private val executor: Executor,
    private val config: CcmsConfig.FrameGraphConfig?
) : TaskFactory {
    override fun createTask(): Task? = config?.let {
        object : Task("FRAME_GRAPH") {
            override suspend fun run() = withContext(executor.asCoroutineDispatcher()) {
                val module = SpearLocator.find(FrameGraphModuleApi::class.java) ?: return@withContext
                module.cacheDir()?.let { module.reportExistsData(it.dirPath()) } ?: Unit
            }
        }
    }
}
