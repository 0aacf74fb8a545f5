package com.dalveren.luban.module.focuswindow.business

import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.module.task.Task
import com.dalveren.luban.module.task.TaskFactory
import java.util.concurrent.Executor

/** Makes the focus window task when its config is there; its reports are built on [executor]. */
internal class FocusWindowTaskFactory(
    private val executor: Executor,
    private val config: CcmsApmConfig.FocusWindowMonitor?
) : TaskFactory {
    override fun createTask(): Task? = config?.let { FocusWindowTask(executor, it) }
}
