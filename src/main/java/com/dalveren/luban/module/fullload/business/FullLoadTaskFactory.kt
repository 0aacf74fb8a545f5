package com.dalveren.luban.module.fullload.business

import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.module.task.Task
import com.dalveren.luban.module.task.TaskFactory

/** Makes the full load task when Luban is on and the module's config is there. */
internal class FullLoadTaskFactory(
    private val enabled: Boolean,
    private val config: CcmsApmConfig.FullLoadMonitor?
) : TaskFactory {
    override fun createTask(): Task? = if (!enabled || config == null) null else FullLoadTask(config)
}
