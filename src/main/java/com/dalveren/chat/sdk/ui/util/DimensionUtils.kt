package com.dalveren.chat.sdk.ui.util

import android.content.res.Resources

/** Converts the chat SDK's sizes from dp to pixels at the device's density. */
class DimensionUtils private constructor() {
    fun dpToPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

    companion object {
        @JvmField
        val instance = DimensionUtils()
    }
}
