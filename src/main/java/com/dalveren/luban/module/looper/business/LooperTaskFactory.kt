package com.dalveren.luban.module.looper.business

import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.module.task.Task
import com.dalveren.luban.module.task.TaskFactory

/** Makes the looper task when the looper monitor is on and its config is there. */
internal class LooperTaskFactory(
    private val enabled: Boolean,
    private val config: CcmsApmConfig.LooperMonitor?
) : TaskFactory {
    override fun createTask(): Task? = if (!enabled || config == null) null else LooperTask()
}
