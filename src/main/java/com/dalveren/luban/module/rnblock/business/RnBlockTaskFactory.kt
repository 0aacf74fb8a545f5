package com.dalveren.luban.module.rnblock.business

import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.module.task.Task
import com.dalveren.luban.module.task.TaskFactory

/** Makes the React Native block task when the module is on and its config is there. */
internal class RnBlockTaskFactory(
    private val enabled: Boolean,
    private val config: CcmsApmConfig.RNBlockMonitor?
) : TaskFactory {
    override fun createTask(): Task? = if (!enabled || config == null) null else RnBlockTask(config)
}
