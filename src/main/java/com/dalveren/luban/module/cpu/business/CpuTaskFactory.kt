package com.dalveren.luban.module.cpu.business

import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.module.task.Task
import com.dalveren.luban.module.task.TaskFactory

/** Makes the CPU task while the module is switched on and its config is there. */
internal class CpuTaskFactory(
    private val enabled: Boolean,
    private val config: CcmsApmConfig.CpuMonitor?
) : TaskFactory {
    override fun createTask(): Task? = if (enabled) config?.let { CpuTask(it) } else null
}
