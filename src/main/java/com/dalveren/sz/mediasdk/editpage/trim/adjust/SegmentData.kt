package com.dalveren.sz.mediasdk.editpage.trim.adjust

/**
 * A clip in the adjust panel: the span [startTime]..[endTime] (seconds of its source) that the
 * panel's slider runs over, and the source's [duration].
 */
data class SegmentData(val assetId: Long, val startTime: Double, val endTime: Double, val duration: Double)
