package com.dalveren.sz.bizcommon.utils

import android.content.Context

/**
 * The device's screen size in pixels.
 */
object DeviceUtils {
    @JvmStatic
    fun screenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    @JvmStatic
    fun screenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels
}
