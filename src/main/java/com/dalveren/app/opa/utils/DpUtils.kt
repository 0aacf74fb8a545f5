package com.dalveren.app.opa.utils

import android.content.res.Resources

/** Density-independent pixels to pixels, at the system's density. */
object DpUtils {
    @JvmStatic
    fun dp2px(dp: Int): Int = Math.round(dp * Resources.getSystem().displayMetrics.density)
}
