package com.dalveren.leego.util

import android.content.res.Resources

/**
 * Screen metrics of the leego views.
 */
object TangramViewMetrics {
    @JvmStatic
    fun dp2px(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}
