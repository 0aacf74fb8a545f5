package com.dalveren.app.asm.anr.threadpool

import android.os.Handler
import android.os.HandlerThread

/**
 * The app's shared background thread, used only once enabled; until then callers use their own
 * executors.
 */
object BgThreadHelper {
    @Volatile
    @JvmStatic
    var enabled = false

    private val thread by lazy { HandlerThread("bg-thread").apply { start() } }

    @JvmStatic
    val handler: Handler by lazy { Handler(thread.looper) }

    @JvmStatic
    fun isEnabled(): Boolean = enabled

    @JvmStatic
    fun isReady(): Boolean = thread.isAlive
}
