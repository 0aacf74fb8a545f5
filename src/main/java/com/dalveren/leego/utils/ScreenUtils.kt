package com.dalveren.leego.utils

import android.content.Context

object ScreenUtils {

    /**
     * Pixels per dp of the context's display.
     */
    @JvmStatic
    fun getScreenDensity(context: Context?): Float = (context?.resources ?: android.content.res.Resources.getSystem()).displayMetrics.density
}
