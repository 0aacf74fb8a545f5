package com.dalveren.sz.mediasdk.mediautils.utils

/** A media's shape as the tracking names it: width over height as shown (a video turned 90° or 270° swaps them). */
object MediaScaleUtils {
    @JvmStatic
    fun getMediaScale(pictureType: String?, width: Int, height: Int, rotation: Int): String {
        if (width <= 0 || height <= 0) return ""
        val turned = pictureType?.startsWith("video") == true && (rotation == 90 || rotation == 270)
        val w = if (turned) height else width
        val h = if (turned) width else height
        return String.format(java.util.Locale.US, "%.2f", w.toFloat() / h)
    }
}
