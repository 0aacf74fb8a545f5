package com.dalveren.leego.utils

import android.content.Context

object ScreenUtils {

    /**
     * Pixels per dp of the context's display.
     */
    /** The width in pixels of the context's display. */
    @JvmStatic
    fun getScreenWidth(context: Context?): Int = (context?.resources ?: android.content.res.Resources.getSystem()).displayMetrics.widthPixels

    @JvmStatic
    fun getScreenDensity(context: Context?): Float = (context?.resources ?: android.content.res.Resources.getSystem()).displayMetrics.density
}
