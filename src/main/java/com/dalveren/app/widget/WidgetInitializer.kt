package com.dalveren.app.widget

import com.dalveren.threadpool.ThreadPool
import com.dalveren.threadpool.ThreadType

/**
 * Widget process setup: prepare makes the thread pool ready, runTask runs a task on its IO pool.
 */
object WidgetInitializer {
    @JvmStatic
    fun prepare() {
        ThreadPool.getInstance()
    }

    @JvmStatic
    fun runTask(task: Runnable) {
        ThreadPool.getInstance().execute(ThreadType.IO, task)
    }
}
