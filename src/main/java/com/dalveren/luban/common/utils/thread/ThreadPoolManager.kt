package com.dalveren.luban.common.utils.thread

import java.util.concurrent.Executors

/** Luban's worker pool for short jobs that need not run on the caller's thread. */
object ThreadPoolManager {
    private val pool = Executors.newCachedThreadPool { Thread(it, "luban-pool") }

    @JvmStatic
    fun post(job: () -> Unit) {
        pool.execute(job)
    }
}
