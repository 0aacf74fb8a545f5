package com.dalveren.luban.module.nativeleak.business

import com.dalveren.luban.ccms.CcmsConfig
import com.dalveren.luban.module.task.Task
import com.dalveren.luban.module.task.TaskFactory

/** Makes the native leak task when Luban is on and the config is there. */
internal class NativeLeakTaskFactory(
    private val enabled: Boolean,
    private val config: CcmsConfig.NativeLeakConfig?
) : TaskFactory {
    override fun createTask(): Task? = if (!enabled || config == null) null else NativeLeakTask(config)
}
