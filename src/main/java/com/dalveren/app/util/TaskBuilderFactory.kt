package com.dalveren.app.util

import com.dalveren.threadpool.ThreadPool
import com.dalveren.threadpool.ThreadTask
import com.dalveren.threadpool.ThreadType

/**
 * Makes builders that run one ThreadTask on the pool of a thread type.
 */
class TaskBuilderFactory {
    fun create(type: ThreadType): TaskBuilder = TaskBuilder(type)

    class TaskBuilder(private val type: ThreadType) {
        var task: ThreadTask<*>? = null

        fun start() {
            task?.let { ThreadPool.getInstance().execute(type, it) }
        }
    }
}
