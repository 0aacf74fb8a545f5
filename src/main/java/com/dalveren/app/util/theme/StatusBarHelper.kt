package com.dalveren.app.util.theme

import android.content.Context
import com.dalveren.sz.mediasdk.mediautils.utils.DimenUtils

/** The status bar's measures. */
class StatusBarHelper private constructor() {
    /** The status bar's height in pixels, 0 when the system names none. */
    fun getStatusBarHeight(context: Context): Int = DimenUtils.getStatusBarHeight(context)

    companion object {
        private val instance = StatusBarHelper()

        @JvmStatic
        fun getInstance(): StatusBarHelper = instance
    }
}
