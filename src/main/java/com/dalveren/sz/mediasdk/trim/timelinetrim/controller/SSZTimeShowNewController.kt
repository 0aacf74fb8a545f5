package com.dalveren.sz.mediasdk.trim.timelinetrim.controller

import com.dalveren.sz.mediasdk.editpage.trim.adjust.SegmentData
import com.dalveren.sz.mediasdk.trim.timelinetrim.reflection.SSZInject
import com.dalveren.sz.mediasdk.trim.timelinetrim.timeline.data.SSZTimelineNewViewModel

/**
 * The later timeline's time text: that of [SSZTimeShowController] on the later view model; while the
 * adjust panel is used, the time given by the player or the panel.
 */
class SSZTimeShowNewController : SSZTimeShowController() {

    @SSZInject
    lateinit var timelineNewViewModel: SSZTimelineNewViewModel

    override fun onBind() {
        timelineViewModel = timelineNewViewModel.timelineViewModel
        super.onBind()
    }

    /** The project's length as it is, not rounded. */
    fun getRealTotalDuration(): Double = editorGovernor.projectDuration

    /** 1 the panel opened at [segmentData]'s start; 2 to 4 it closed. */
    fun onAdjustPanelUsageStatusChange(segmentData: SegmentData, status: Int) {
        timeTv.text = if (status == 1) showTime(segmentData.startTime) else totalTime()
    }

    fun onPlayProgressUpdate(progressMillis: Long) {
        timeTv.text = showTime(progressMillis / 1000.0)
    }

    fun onAfterSeekByAdjustSlider(timeMillis: Long) {
        timeTv.text = showTime(timeMillis / 1000.0)
    }

    fun onAfterUpdateTrimRangeByAdjust(timeMillis: Long) {
        timeTv.text = showTime(timeMillis / 1000.0)
    }

    private fun showTime(seconds: Double): String = "${"%.1f".format(seconds)}s / ${"%.1f".format(totalDuration)}s"
}
