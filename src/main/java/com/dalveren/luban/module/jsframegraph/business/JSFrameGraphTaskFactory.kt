package com.dalveren.luban.module.jsframegraph.business

import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.module.task.Task
import com.dalveren.luban.module.task.TaskFactory

/** Makes the JS frame graph task when the module is on and its config is there. */
internal class JSFrameGraphTaskFactory(
    private val enabled: Boolean,
    private val config: CcmsApmConfig.JSProfileMonitor?
) : TaskFactory {
    override fun createTask(): Task? = if (!enabled || config == null) null else JSFrameGraphTask(config)
}
