package com.dalveren.app.asm.anr.threadpool

import android.os.Handler
import android.os.HandlerThread

/**
 * The ANR guard's own looper thread, through which work for thread pools is handed on while the guard is on.
 * It is started by [start]; until then it is not ready and callers hand their work to the pool directly.
 */
object AnrLooperThread {
    @Volatile
    private var thread: HandlerThread? = null

    @JvmStatic
    lateinit var handler: Handler
        private set

    @JvmStatic
    @Synchronized
    fun start() {
        if (thread != null) return
        val t = HandlerThread("AnrLooperThread")
        t.start()
        handler = Handler(t.looper)
        thread = t
    }

    @JvmStatic
    fun isHandlerReady(): Boolean = thread != null

    @JvmStatic
    fun isThreadAlive(): Boolean = thread?.isAlive == true
}
