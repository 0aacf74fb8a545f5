package com.dalveren.app.ui.home.native_home.monitor

import android.util.Log

/**
 * The home screen's launch log.
 */
object HomeLaunchMonitor {
    @JvmStatic
    fun log(tag: String, message: String) {
        Log.d("HomeLaunchMonitor", "$tag: $message")
    }
}
