package com.dalveren.luban.module.task

/**
 * Makes a module's task; a factory may answer null when its task is switched off.
 */
interface TaskFactory {
    fun createTask(): Task?
}
