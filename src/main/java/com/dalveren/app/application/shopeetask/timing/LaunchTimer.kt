package com.dalveren.app.application.shopeetask.timing

import android.os.SystemClock

/**
 * Measures the main process's launch: started in attach, read by the launch tasks.
 */
class LaunchTimer {
    @Volatile
    var startTime = 0L
        private set

    fun start() {
        startTime = SystemClock.uptimeMillis()
    }

    fun elapsed(): Long = if (startTime == 0L) 0L else SystemClock.uptimeMillis() - startTime
}
