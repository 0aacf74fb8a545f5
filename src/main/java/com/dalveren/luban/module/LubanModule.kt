package com.dalveren.luban.module

import com.dalveren.luban.module.task.TaskFactory

/**
 * One APM module: installed once when Luban starts, then asked for the factories of the tasks
 * that collect its data (one through taskFactory, more through taskFactories; either may be null).
 */
interface LubanModule {
    fun install()

    fun taskFactory(): TaskFactory?

    fun taskFactories(): List<TaskFactory>?
}
