package com.dalveren.app.asyncinflate

import android.content.Context

/**
 * Async inflation of the first screen's layouts, behind its toggle.
 */
object AsyncInflateManager {
    @Volatile
    var started = false
        private set

    @JvmStatic
    fun isEnabled(): Boolean =
        com.dalveren.app.stability.RemoteToggle.isEnabled("async_inflate", "shopee_performance-android", null, false)

    @JvmStatic
    fun start(context: Context) {
        started = true
    }
}
