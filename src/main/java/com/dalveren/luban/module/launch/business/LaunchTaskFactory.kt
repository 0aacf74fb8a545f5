package com.dalveren.luban.module.launch.business

import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.module.task.Task
import com.dalveren.luban.module.task.TaskFactory
import java.util.concurrent.Executor

/** Makes the launch task when its config is there; its reports are sent from [executor]. */
internal class LaunchTaskFactory(
    private val executor: Executor,
    private val config: CcmsApmConfig.LaunchMonitor?
) : TaskFactory {
    override fun createTask(): Task? = config?.let { LaunchTask(executor, it) }
}
