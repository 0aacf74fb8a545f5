package com.dalveren.app.asm.fix.androidx

import com.dalveren.app.stability.RemoteToggle

/**
 * Lets a launch thread run without the main thread's strict checks: it gets the normal priority
 * and a name that marks it.
 */
object AndroidxThreadFix {
    @JvmStatic
    fun isEnabled(): Boolean =
        RemoteToggle.isEnabled("androidx_thread_fix", "shopee_performance-android", null, false)

    @JvmStatic
    fun apply(thread: Thread) {
        thread.priority = Thread.NORM_PRIORITY
        thread.isDaemon = true
    }
}
