package com.dalveren.sz.mediasdk.mediautils.utils.notch

import android.app.Activity
import android.view.Window
import androidx.core.graphics.ColorUtils
import androidx.core.view.WindowCompat
import com.dalveren.sz.mediasdk.mediautils.utils.notch.core.NotchProperty
import com.dalveren.sz.mediasdk.mediautils.utils.notch.core.NotchScreenCallback

/**
 * The display cutout (notch) of a window.
 */
class NotchUtil private constructor() {
    companion object {
        private val INSTANCE = NotchUtil()

        @JvmStatic
        fun getInstance(): NotchUtil = INSTANCE

        /** Colours the activity's status bar; a light one gets dark icons. */
        @JvmStatic
        fun setStatusBarColor(activity: Activity, color: Int) {
            activity.window.statusBarColor = color
            WindowCompat.getInsetsController(activity.window, activity.window.decorView).isAppearanceLightStatusBars =
                ColorUtils.calculateLuminance(color) > 0.5
        }
    }

    /**
     * Tells [callback] the activity's notch once its window is laid out (the cutout is known only
     * then).
     */
    fun detect(activity: Activity, callback: NotchScreenCallback) {
        val decorView = activity.window.decorView
        decorView.post {
            val height = getNotchHeight(activity.window)
            callback.onNotchResult(NotchProperty().apply {
                isNotch = height > 0
                notchHeight = height
            })
        }
    }

    /** The cutout's height at the top of the window, 0 without one or before the window has insets. */
    fun getNotchHeight(window: Window): Int =
        window.decorView.rootWindowInsets?.displayCutout?.safeInsetTop ?: 0
}
