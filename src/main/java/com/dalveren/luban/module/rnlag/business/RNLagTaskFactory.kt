package com.dalveren.luban.module.rnlag.business

import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.module.task.Task
import com.dalveren.luban.module.task.TaskFactory

/** Makes the React Native lag task when the module is on. */
internal class RNLagTaskFactory(
    private val enabled: Boolean,
    private val config: CcmsApmConfig
) : TaskFactory {
    override fun createTask(): Task? = if (!enabled) null else RNLagTask(config.rnlagMonitor)
}
