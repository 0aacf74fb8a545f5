package com.dalveren.video.feedvideolibrary.upload.util

import android.content.res.Resources

/** Lengths in dp as pixels of this device's screen. */
object DensityUtils {
    @JvmStatic
    fun dpToPx(dp: Float): Float = dp * Resources.getSystem().displayMetrics.density

    /** A text size in sp as pixels, with the user's font scale. */
    @JvmStatic
    fun spToPx(sp: Float): Float = sp * Resources.getSystem().displayMetrics.scaledDensity
}
