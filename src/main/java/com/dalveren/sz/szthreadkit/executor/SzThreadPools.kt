package com.dalveren.sz.szthreadkit.executor

import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * The thread kit's shared pools: the default one runs background work on up to one thread per
 * processor, idle threads ending after 30 s.
 */
object SzThreadPools {
    private val defaultPool: ThreadPoolExecutor by lazy {
        val size = Runtime.getRuntime().availableProcessors().coerceAtLeast(2)
        ThreadPoolExecutor(size, size, 30, TimeUnit.SECONDS, LinkedBlockingQueue()) { r ->
            Thread(r, "sz-default").apply { isDaemon = true }
        }.apply { allowCoreThreadTimeOut(true) }
    }

    @JvmStatic
    fun getDefaultExecutor(): ThreadPoolExecutor = defaultPool
}
