package com.dalveren.threadpool

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * The app's thread pools: IO (4 threads), Cache (grows on demand) and Single (one thread, tasks in order).
 */
class ThreadPool private constructor() {
    private val io: ExecutorService = Executors.newFixedThreadPool(4) { Thread(it, "ThreadPool-IO") }
    private val cache: ExecutorService = Executors.newCachedThreadPool { Thread(it, "ThreadPool-Cache") }
    private val single: ExecutorService = Executors.newSingleThreadExecutor { Thread(it, "ThreadPool-Single") }

    fun execute(type: ThreadType, task: Runnable) {
        when (type) {
            ThreadType.IO -> io.execute(task)
            ThreadType.Cache -> cache.execute(task)
            ThreadType.Single -> single.execute(task)
        }
    }

    /** The thread configuration each pool type was given, if any. */
    val configs = java.util.concurrent.ConcurrentHashMap<ThreadPoolType, Any>()

    fun configure(type: ThreadPoolType, config: Any?) {
        if (config != null) configs[type] = config
    }

    companion object {
        private val pool by lazy { ThreadPool() }

        @JvmStatic
        fun getInstance(): ThreadPool = pool
    }
}
