package com.dalveren.luban.threads

import com.dalveren.threadpool.ThreadPoolType
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** Runs Luban's work off the caller's thread, on a pool of the asked type; errors are logged. */
object ThreadExecutor {
    private val single: ExecutorService by lazy { Executors.newSingleThreadExecutor { Thread(it, "luban-single") } }
    private val pool: ExecutorService by lazy { Executors.newCachedThreadPool { Thread(it, "luban-pool") } }

    @JvmStatic
    fun execute(block: () -> Unit, type: ThreadPoolType) {
        (if (type == ThreadPoolType.Single) single else pool).execute {
            try {
                block()
            } catch (t: Throwable) {
                LubanThreads.report(t)
            }
        }
    }
}
