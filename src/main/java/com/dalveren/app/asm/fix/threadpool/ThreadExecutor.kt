package com.dalveren.app.asm.fix.threadpool

import com.dalveren.threadpool.ThreadPool

/**
 * Makes the shared thread pool ready before the launch posts work to it.
 */
object ThreadExecutor {
    @JvmStatic
    fun install() {
        ThreadPool.getInstance()
    }
}
