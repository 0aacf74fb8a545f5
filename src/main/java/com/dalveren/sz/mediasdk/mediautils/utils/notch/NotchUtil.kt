package com.dalveren.sz.mediasdk.mediautils.utils.notch

import android.view.Window

/**
 * The display cutout (notch) of a window.
 */
class NotchUtil private constructor() {
    companion object {
        private val INSTANCE = NotchUtil()

        @JvmStatic
        fun getInstance(): NotchUtil = INSTANCE
    }

    /** The cutout's height at the top of the window, 0 without one or before the window has insets. */
    fun getNotchHeight(window: Window): Int =
        window.decorView.rootWindowInsets?.displayCutout?.safeInsetTop ?: 0
}
