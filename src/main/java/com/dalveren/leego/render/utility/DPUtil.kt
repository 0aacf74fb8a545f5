package com.dalveren.leego.render.utility

import android.content.Context

object DPUtil {

    /**
     * Pixels of dp at the context's density, rounded to the nearest pixel.
     */
    @JvmStatic
    fun dp2px(context: Context, dp: Float): Int {
        return (dp * context.resources.displayMetrics.density + 0.5f).toInt()
    }
}
