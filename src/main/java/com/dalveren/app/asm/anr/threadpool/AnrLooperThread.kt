package com.dalveren.app.asm.anr.threadpool

import android.os.Handler

/**
 * The ANR thread pool's looper thread, as the pool code names it.
 */
object AnrLooperThread {
    @JvmStatic
    fun isEnabled(): Boolean = AnrThreadPool.isEnabled()

    @JvmStatic
    fun isReady(): Boolean = AnrThreadPool.isHandlerReady()

    @JvmStatic
    val handler: Handler
        get() = AnrThreadPool.handler
}
