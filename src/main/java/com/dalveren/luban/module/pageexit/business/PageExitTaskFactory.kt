package com.dalveren.luban.module.pageexit.business

import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.module.task.Task
import com.dalveren.luban.module.task.TaskFactory
import java.util.concurrent.Executor

/** Makes the page exit task when its config is there; its reports are built on [executor]. */
internal class PageExitTaskFactory(
    private val executor: Executor,
    private val config: CcmsApmConfig.PageExitMonitor?
) : TaskFactory {
    override fun createTask(): Task? = config?.let { PageExitTask(executor, it) }
}
