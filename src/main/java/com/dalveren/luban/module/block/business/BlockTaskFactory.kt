package com.dalveren.luban.module.block.business

import com.dalveren.luban.ccms.CcmsConfig
import com.dalveren.luban.module.task.Task
import com.dalveren.luban.module.task.TaskFactory

/** Makes the block task when the module is on and its config is there. */
internal class BlockTaskFactory(
    private val enabled: Boolean,
    private val config: CcmsConfig.BlockConfig?
) : TaskFactory {
    override fun createTask(): Task? = if (!enabled || config == null) null else BlockTask(config)
}
