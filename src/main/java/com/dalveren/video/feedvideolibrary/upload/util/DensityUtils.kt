package com.dalveren.video.feedvideolibrary.upload.util

import android.content.res.Resources

/** Lengths in dp as pixels of this device's screen. */
object DensityUtils {
    @JvmStatic
    fun dpToPx(dp: Float): Float = dp * Resources.getSystem().displayMetrics.density

    @JvmStatic
    fun dp(dp: Float): Float = dpToPx(dp)

    /** A text size in sp as pixels, with the user's font scale. */
    @JvmStatic
    fun spToPx(sp: Float): Float = sp * Resources.getSystem().displayMetrics.scaledDensity

    /** The media SDK's log lines, by level, under their tag. */
    @JvmStatic
    fun logDebug(tag: String, message: String) {
        android.util.Log.d(tag, message)
    }

    @JvmStatic
    fun logInfo(tag: String, message: String) {
        android.util.Log.i(tag, message)
    }

    @JvmStatic
    fun logWarn(tag: String, message: String) {
        android.util.Log.w(tag, message)
    }

    @JvmStatic
    fun logError(tag: String, message: String) {
        android.util.Log.e(tag, message)
    }
}
