package com.dalveren.sz.mediasdk.effecttext.utils

import android.graphics.Color

/**
 * Colour pairs of text effects.
 */
object LiveUtils {

    /**
     * (contrast, colour): black for a light colour, white for a dark one. Highlight type 1 (a solid background)
     * takes the contrast opaque, others at 60% alpha.
     */
    @JvmStatic
    fun contrastPair(color: Int, highlightType: Int): Pair<Int, Int> {
        val luminance = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255
        val contrast = if (luminance > 0.5) Color.BLACK else Color.WHITE
        return Pair(if (highlightType == 1) contrast else (contrast and 0x00FFFFFF) or 0x99000000.toInt(), color)
    }
}
