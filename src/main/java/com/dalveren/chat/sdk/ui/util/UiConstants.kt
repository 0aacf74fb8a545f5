package com.dalveren.chat.sdk.ui.util

import android.content.res.Resources

/** The chat SDK's fixed sizes, in pixels at the device's density. */
object UiConstants {
    private fun dp(value: Int): Int = (value * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

    @JvmField
    val DOT_SIZE = dp(6)

    @JvmField
    val DOT_MARGIN = dp(3)

    @JvmField
    val itemSpacing = dp(8)
}
