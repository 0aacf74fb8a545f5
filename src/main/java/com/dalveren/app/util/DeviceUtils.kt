package com.dalveren.app.util

import android.os.Build

/**
 * Facts about the device the app runs on.
 */
object DeviceUtils {
    @JvmStatic
    fun isXiaomi(): Boolean = "xiaomi".equals(Build.MANUFACTURER, ignoreCase = true)
}
