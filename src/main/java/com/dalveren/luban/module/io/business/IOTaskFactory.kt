package com.dalveren.luban.module.io.business

import com.dalveren.luban.ccms.CcmsConfig
import com.dalveren.luban.module.task.Task
import com.dalveren.luban.module.task.TaskFactory
import com.dalveren.luban.module.task.TaskProperty

/**
 * Makes the IO task when the module is on: it reports the write events an earlier run left and
 * installs the native IO monitor over the config's folders, at the config's sample rate.
 */
internal class IOTaskFactory(
    private val enabled: Boolean,
    private val config: CcmsConfig.IoConfig?
) : TaskFactory {

    override fun createTask(): Task? {
        if (!enabled || config == null) return null
        return IOTask(TaskProperty("IO", config, config.sampleRate()))
    }
}
