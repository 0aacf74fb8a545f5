package com.dalveren.luban.module.launch2.business

import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.module.task.Task
import com.dalveren.luban.module.task.TaskFactory
import java.util.concurrent.Executor

/** Makes the launch2 task when its config is there; its reports are sent from [executor]. */
internal class Launch2TaskFactory(
    private val executor: Executor,
    private val config: CcmsApmConfig.Launch2Monitor?
) : TaskFactory {
    override fun createTask(): Task? = config?.let { Launch2Task(executor, it) }
}
