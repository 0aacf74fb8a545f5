package com.dalveren.luban.module.lcp.business

import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.module.task.Task
import com.dalveren.luban.module.task.TaskFactory

/** Makes the LCP task when LCP is on and its config is there. */
internal class LcpTaskFactory(private val enabled: Boolean, private val config: CcmsApmConfig.LcpMonitor?) : TaskFactory {
    override fun createTask(): Task? = if (enabled) config?.let { LcpTask(it) } else null
}
