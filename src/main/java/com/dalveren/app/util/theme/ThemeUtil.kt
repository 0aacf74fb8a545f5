package com.dalveren.app.util.theme

import android.content.Context

object ThemeUtil {
    /** The status bar's height in pixels, as the system gives it (0 where it gives none). */
    @JvmStatic
    fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }
}
