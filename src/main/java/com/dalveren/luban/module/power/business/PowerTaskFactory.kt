package com.dalveren.luban.module.power.business

import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.module.task.Task
import com.dalveren.luban.module.task.TaskFactory

/** Makes the power task while the power toggle is on. */
class PowerTaskFactory(private val enabled: Boolean, private val config: CcmsApmConfig.PowerMonitor) : TaskFactory {
    override fun createTask(): Task? = if (enabled) PowerTask(config) else null
}
