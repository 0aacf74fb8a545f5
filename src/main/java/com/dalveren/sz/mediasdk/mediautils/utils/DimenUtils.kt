/*
 * Converts dp and sp to pixels with the context's display metrics, and reads the screen width and
 * the status-bar height.
 */
package com.dalveren.sz.mediasdk.mediautils.utils

import android.content.Context
import android.util.TypedValue

/**
 * Sizes in pixels for the media pages.
 */
object DimenUtils {
    @JvmStatic
    fun dp2px(context: Context, dp: Int): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun dp2px(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    @JvmStatic
    fun dpToPx(context: Context, dp: Int): Int = dp2px(context, dp)

    @JvmStatic
    fun spToPx(context: Context, sp: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.resources.displayMetrics)

    /** The system's status-bar height, 0 when the system names none. */
    @JvmStatic
    fun getStatusBarHeight(context: Context): Int {
        // The lookup gives 0 when the system has no such resource.
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }
}
