package com.dalveren.app.asm.anr.threadpool

import java.util.concurrent.ExecutorService

/**
 * Where work posted through the ANR looper runs: on the given executor, unless that is shut down,
 * in which case the global executor takes it.
 */
object AnrExecutionPolicy {
    @JvmStatic
    fun shouldUseGlobalExecutor(runnable: Runnable, service: ExecutorService): Boolean = service.isShutdown

    class AnrPostRunnable(private val service: ExecutorService, private val runnable: Runnable) : Runnable {
        override fun run() {
            if (shouldUseGlobalExecutor(runnable, service)) {
                com.dalveren.app.asm.fix.threadpool.global.GlobalExecutors.executor.execute(runnable)
            } else {
                service.execute(runnable)
            }
        }
    }
}
