package com.dalveren.leego.render.utility

import android.content.Context

object DPUtil {

    /**
     * Pixels of dp at the context's density, rounded to the nearest pixel.
     */
    @JvmStatic
    fun dp2px(context: Context, dp: Number): Int {
        return (dp.toFloat() * context.resources.displayMetrics.density + 0.5f).toInt()
    }

    /** Dp of pixels at the context's density, rounded to the nearest dp. */
    @JvmStatic
    fun px2dp(context: Context, px: Int): Int {
        return (px / context.resources.displayMetrics.density + 0.5f).toInt()
    }

    /** Pixels of dp at the context's density, unrounded. */
    @JvmStatic
    fun dp2pxF(context: Context, dp: Float): Float = dp * context.resources.displayMetrics.density
}
