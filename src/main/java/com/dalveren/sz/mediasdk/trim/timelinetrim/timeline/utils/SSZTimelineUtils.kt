package com.dalveren.sz.mediasdk.trim.timelinetrim.timeline.utils

import android.content.Context
import com.dalveren.sz.mediasdk.trim.timelinetrim.const_.SSZTrimConstants
import kotlin.math.roundToInt

/** Converts timeline time (seconds) and width (pixels): one thumbnail's width shows two seconds at scale 1. */
object SSZTimelineUtils {

    private const val SECONDS_PER_THUMB = 2.0

    private var thumbnailWidth = SSZTrimConstants.IMAGE_VIEW_WIDTH_DP.toDouble()

    fun initThumbnailWidth(context: Context) {
        thumbnailWidth = androidx.appcompat.c.n(context, SSZTrimConstants.IMAGE_VIEW_WIDTH_DP).toDouble()
    }

    /** A thumbnail as wide as half the screen split in [count], at most [SSZTrimConstants.IMAGE_VIEW_WIDTH_DP] dp. */
    fun initThumbnailWidth(context: Context, count: Int) {
        initThumbnailWidth(context)
        if (count > 0) thumbnailWidth = minOf(thumbnailWidth, context.resources.displayMetrics.widthPixels / 2.0 / count)
    }

    fun time2Width(time: Double, scale: Double): Int = (time / SECONDS_PER_THUMB * thumbnailWidth * scale).roundToInt()

    fun width2time(width: Int, scale: Double): Double = width / (thumbnailWidth * scale) * SECONDS_PER_THUMB
}
