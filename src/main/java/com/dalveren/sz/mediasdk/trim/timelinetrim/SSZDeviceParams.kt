/*
 * Stores the display width in pixels in a shared field. init must be called with the application
 * before SCREEN_WIDTH is read, because the field stays 0 until then.
 */
package com.dalveren.sz.mediasdk.trim.timelinetrim

import android.app.Application
import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager

object SSZDeviceParams {
    var SCREEN_WIDTH: Int = 0

    fun init(application: Application) {
        val windowManager = application.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)
        SCREEN_WIDTH = dm.widthPixels
    }
}
