package com.dalveren.luban.module.memory.business

import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.module.task.Task
import com.dalveren.luban.module.task.TaskFactory
import java.util.concurrent.ScheduledExecutorService

/** Makes the memory task when its config is there; it samples and reports on [executor]. */
internal class MemoryTaskFactory(
    private val executor: ScheduledExecutorService,
    private val config: CcmsApmConfig.MemoryUsageMonitor?
) : TaskFactory {
    override fun createTask(): Task? = config?.let { MemoryTask(executor, it) }
}
