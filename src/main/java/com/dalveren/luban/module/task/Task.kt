package com.dalveren.luban.module.task

/**
 * A module's collecting work, found again under its name through ModuleManager.findTask.
 */
abstract class Task(val name: String) {
    abstract suspend fun run()
}
