package com.dalveren.sz.publish.process

import com.dalveren.sz.bizcommon.logger.Logger2
import com.dalveren.sz.publish.task.BaseTask

/** A publish process: its tasks, run in the order they were added on one task context. */
open class BaseProcess<T> {
    var processName: String = ""
    private val tasks = ArrayList<BaseTask<T>>()

    fun addTask(task: BaseTask<T>) {
        tasks.add(task)
    }

    /** Runs the tasks in order; the first that fails ends the run, which then fails. */
    fun run(context: T): Boolean {
        for (task in tasks) {
            if (!task.run(context)) {
                Logger2.info(processName, "${task.javaClass.simpleName} failed")
                return false
            }
        }
        return true
    }
}
