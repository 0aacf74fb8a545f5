package com.dalveren.live.livestreaming.util

import android.graphics.drawable.GradientDrawable

/** Drawables the live views make in code. */
object DrawableUtils {
    /** A rectangle filled with [color] whose corners are rounded by [radius] pixels. */
    @JvmStatic
    fun createRoundedDrawable(radius: Float, color: Int): GradientDrawable = GradientDrawable().apply {
        cornerRadius = radius
        setColor(color)
    }

    /** A rectangle filled with [color] whose corners are rounded by [radii] (x and y pixels of each corner, clockwise from top left). */
    @JvmStatic
    fun createRoundedBackground(radii: FloatArray, color: Int): GradientDrawable = GradientDrawable().apply {
        cornerRadii = radii
        setColor(color)
    }
}
