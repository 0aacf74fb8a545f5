package com.dalveren.sz.luckyvideo.common.rn.preload

import android.view.Gravity
import android.widget.FrameLayout

/** Sizes a cover of the media's size in a container: cropped to fill it, or fitted inside it, centred. */
object CoverLayoutUtils {
    @JvmStatic
    fun getCropLayoutParams(parent: FrameLayout, mediaWidth: Int, mediaHeight: Int, width: Int, height: Int) =
        scaled(maxOf(width.toFloat() / mediaWidth, height.toFloat() / mediaHeight), mediaWidth, mediaHeight)

    @JvmStatic
    fun getFitLayoutParams(parent: FrameLayout, mediaWidth: Int, mediaHeight: Int, width: Int, height: Int) =
        scaled(minOf(width.toFloat() / mediaWidth, height.toFloat() / mediaHeight), mediaWidth, mediaHeight)

    private fun scaled(scale: Float, mediaWidth: Int, mediaHeight: Int): FrameLayout.LayoutParams =
        FrameLayout.LayoutParams(Math.round(mediaWidth * scale), Math.round(mediaHeight * scale), Gravity.CENTER)
}
