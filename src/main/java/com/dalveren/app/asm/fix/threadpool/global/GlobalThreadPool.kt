package com.dalveren.app.asm.fix.threadpool.global

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * The app-wide pool that takes work a shut-down pool can no longer run.
 */
object GlobalThreadPool {
    @JvmStatic
    val removedCachedThreadPool: ExecutorService by lazy { Executors.newCachedThreadPool() }
}
