package com.dalveren.friends.util

import android.content.res.Resources

/** Sizes for the friends module's views. */
object UiUtils {
    fun dpToPx(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}
