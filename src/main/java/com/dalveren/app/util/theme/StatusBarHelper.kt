package com.dalveren.app.util.theme

import android.app.Activity
import android.content.Context
import com.dalveren.sz.mediasdk.mediautils.utils.DimenUtils

/** The status bar's measures. */
class StatusBarHelper private constructor() {
    /** The status bar's height in pixels, 0 when the system names none. */
    fun getStatusBarHeight(context: Context): Int = DimenUtils.getStatusBarHeight(context)

    /** A page screen draws under a see-through status bar with dark icons. */
    fun setupStatusBar(activity: Activity) {
        if (StatusBarThemeUtils.shouldApplyTheme(activity)) {
            StatusBarThemeUtils.applyTheme(activity)
        }
    }

    companion object {
        private val instance = StatusBarHelper()

        @JvmStatic
        fun getInstance(): StatusBarHelper = instance
    }
}
