package com.dalveren.luban.module.portal

import com.dalveren.luban.module.task.Task
import com.dalveren.luban.module.task.TaskProperty

/**
 * The task of a portal module: before it runs, ModuleManager has it report the files that an
 * earlier run left (source: the report scene).
 */
abstract class PortalTask(val property: TaskProperty) : Task(property.name) {
    val sampleRate: Int
        get() = property.sampleRate

    abstract suspend fun reportAllExistsData(source: String)
}
