package com.dalveren.app.asm.fix.threadpool.global

import java.util.concurrent.Executor

/**
 * The app-wide executor for work whose own pool can no longer run it.
 */
object GlobalExecutors {
    @JvmStatic
    val executor: Executor
        get() = GlobalThreadPool.removedCachedThreadPool
}
