package com.dalveren.threadpool

import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

/**
 * Submits a task to the pool of a type; config names the thread configuration the pool is to use.
 */
class ThreadTaskBuilder<T> {
    var type: ThreadPoolType = ThreadPoolType.Cache

    var config: Any? = null

    var task: ThreadTask<T>? = null

    /** How long [execute] waits before it submits the task, in [timeUnit]s. */
    var delay: Long = 0L

    var timeUnit: TimeUnit = TimeUnit.MILLISECONDS

    fun execute() {
        if (delay <= 0L) {
            submit()
        } else {
            scheduler.schedule({ submit() }, delay, timeUnit)
        }
    }

    fun submit() {
        ThreadPool.getInstance().configure(type, config)
        val threadType = when (type) {
            ThreadPoolType.IO -> ThreadType.IO
            ThreadPoolType.Single -> ThreadType.Single
            else -> ThreadType.Cache
        }
        task?.let { ThreadPool.getInstance().execute(threadType, it) }
    }

    private companion object {
        val scheduler: ScheduledExecutorService by lazy {
            Executors.newSingleThreadScheduledExecutor { Thread(it, "thread-task-delay").apply { isDaemon = true } }
        }
    }
}
