package com.dalveren.leego.util

import android.content.Context
import android.content.res.Resources

/**
 * Screen metrics of the leego views.
 */
object TangramViewMetrics {
    @JvmStatic
    fun dp2px(dp: Float): Int = (dp * (if (density > 0f) density else Resources.getSystem().displayMetrics.density) + 0.5f).toInt()

    private var density = 0f

    /** Takes the screen density of the context's display, which [dp2px] then uses. */
    @JvmStatic
    fun initWith(context: Context) {
        density = context.resources.displayMetrics.density
    }

    @JvmStatic
    fun screenWidth(): Int = Resources.getSystem().displayMetrics.widthPixels

    @JvmStatic
    fun screenHeight(): Int = Resources.getSystem().displayMetrics.heightPixels
}
