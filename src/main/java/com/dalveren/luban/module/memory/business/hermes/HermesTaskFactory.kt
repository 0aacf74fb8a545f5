package com.dalveren.luban.module.memory.business.hermes

import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.module.task.Task
import com.dalveren.luban.module.task.TaskFactory
import java.util.concurrent.ScheduledExecutorService

/**
 * The Hermes (React Native JS heap) memory task's factory. Its heap is read from a React instance's
 * runtime, and the app builds none, so no task is made.
 */
internal class HermesTaskFactory(
    private val executor: ScheduledExecutorService,
    private val config: CcmsApmConfig.HermesMemory?
) : TaskFactory {
    override fun createTask(): Task? = null
}
