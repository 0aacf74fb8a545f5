package com.dalveren.app.asm.anr.threadpool

import com.dalveren.app.asm.fix.threadpool.global.GlobalExecutors
import java.util.concurrent.ExecutorService

/**
 * How the ANR guard hands work to a thread pool.
 */
object AnrExecutionPolicy {
    /** Hands the task to the pool when run on the guard's thread; a pool that is gone or shut down passes it on. */
    class AnrPostRunnable(private val service: ExecutorService?, private val runnable: Runnable?) : Runnable {
        override fun run() {
            val task = runnable ?: return
            if (shouldUseGlobal(task, service)) GlobalExecutors.executor.execute(task) else service!!.execute(task)
        }
    }

    /** A missing or shut-down pool can take no more work; the global pool takes it instead. */
    @JvmStatic
    fun shouldUseGlobal(runnable: Runnable?, service: ExecutorService?): Boolean =
        service == null || service.isShutdown
}
