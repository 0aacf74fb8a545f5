package com.dalveren.app.util.theme

import android.app.Activity
import androidx.core.view.WindowInsetsControllerCompat
import com.dalveren.addon.statusbar.StatusBarProvider

/**
 * The app's status bar: a page's style 2 ("dark-content") gives dark icons on a light bar, any
 * other style light icons.
 */
class ThemeStatusBar : StatusBarProvider {
    fun setStyle(activity: Activity, style: Int) {
        val window = activity.window
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = style == STYLE_DARK_CONTENT
    }

    companion object {
        const val STYLE_DARK_CONTENT = 2
    }
}
