package com.dalveren.app.asm.anr.threadpool

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper

/**
 * The ANR guard for thread pools: while it is on, work handed to a pool from the main thread is passed on from a
 * background handler instead, so the main thread never waits on a pool's lock. Off until switched on.
 */
object AnrGuardState {
    @Volatile
    @JvmStatic
    var enabled: Boolean = false

    @JvmStatic
    val handler: Handler by lazy {
        val thread = HandlerThread("AnrGuard")
        thread.start()
        Handler(thread.looper)
    }

    @JvmStatic
    fun isEnabled(): Boolean = enabled

    @JvmStatic
    fun shouldPostToHandler(): Boolean = Looper.myLooper() == Looper.getMainLooper()
}
