package com.dalveren.app.util.theme

import android.app.Activity

/** A screen's status-bar style: dark (light icons over a dark bar) or light (dark icons). */
object StatusBarTheme {
    private val statusBar = ThemeStatusBar()

    @JvmStatic
    fun applyDark(activity: Activity) = statusBar.setStyle(activity, 0)

    @JvmStatic
    fun applyLight(activity: Activity) = statusBar.setStyle(activity, ThemeStatusBar.STYLE_DARK_CONTENT)
}
