/*
 * Makes a page screen's status bar transparent with dark icons; callers check shouldApplyTheme
 * first.
 */
package com.dalveren.app.util.theme

import android.app.Activity
import android.graphics.Color
import android.os.Build
import androidx.core.view.WindowInsetsControllerCompat

/** A page screen's status bar: see-through, with dark icons over the page. */
object StatusBarThemeUtils {
    /**
     * True only on API 23 and up, for an activity not already finishing.
     */
    @JvmStatic
    fun shouldApplyTheme(activity: Activity): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !activity.isFinishing

    @JvmStatic
    fun applyTheme(activity: Activity) {
        activity.window.statusBarColor = Color.TRANSPARENT
        // A light status bar appearance means dark icons, readable over the page behind.
        WindowInsetsControllerCompat(activity.window, activity.window.decorView).isAppearanceLightStatusBars = true
    }
}
