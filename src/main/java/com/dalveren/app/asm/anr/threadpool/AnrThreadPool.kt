package com.dalveren.app.asm.anr.threadpool

import android.os.Handler
import android.os.HandlerThread
import com.dalveren.app.stability.RemoteToggle

/**
 * A background handler thread that takes work off the main thread when the toggle is on.
 */
object AnrThreadPool {
    @JvmStatic
    val thread: HandlerThread by lazy { HandlerThread("AnrThreadPool").apply { start() } }

    @JvmStatic
    val handler: Handler by lazy { Handler(thread.looper) }

    @JvmStatic
    fun isEnabled(): Boolean =
        RemoteToggle.isEnabled("anr_thread_pool", "shopee_performance-android", null, false)

    @JvmStatic
    fun isHandlerReady(): Boolean = thread.looper != null
}
