package com.dalveren.app.asm.fix.threadpool.global

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object GlobalExecutors {
    @JvmField
    val executor: ExecutorService = Executors.newCachedThreadPool { Thread(it, "GlobalExecutor") }
}
