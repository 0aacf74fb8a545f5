package com.dalveren.app.asm.anr.threadpool

import java.util.concurrent.ExecutorService

/**
 * Helpers of the ANR guard for thread pools.
 */
object AnrThreadPoolUtil {
    /** Hands the task to the pool when run (from the guard's handler). */
    class ServiceRunnable(private val es: ExecutorService, private val runnable: Runnable) : Runnable {
        override fun run() {
            es.execute(runnable)
        }
    }

    /** A pool that is shut down can take no more work; the global pool takes it instead. */
    @JvmStatic
    fun shouldUseGlobalPool(runnable: Runnable, es: ExecutorService): Boolean = es.isShutdown
}
