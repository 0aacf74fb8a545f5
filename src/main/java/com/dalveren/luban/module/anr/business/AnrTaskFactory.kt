package com.dalveren.luban.module.anr.business

import com.dalveren.luban.ccms.CcmsConfig
import com.dalveren.luban.module.task.Task
import com.dalveren.luban.module.task.TaskFactory

/** Makes the ANR task when the module is on and its config is there. */
internal class AnrTaskFactory(
    private val enabled: Boolean,
    private val config: CcmsConfig.AnrConfig?
) : TaskFactory {
    override fun createTask(): Task? = if (!enabled || config == null) null else AnrTask(config)
}
