package com.dalveren.sz.mediasdk.trim.timelinetrim.timeline.data

import android.graphics.Bitmap
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dalveren.sz.mediasdk.trim.timelinetrim.const_.SSZTrimConstants
import com.dalveren.sz.mediasdk.trim.timelinetrim.editor.SSZEditorGovernor
import com.dalveren.sz.mediasdk.trim.timelinetrim.project.asset.SSZAsset
import com.dalveren.sz.mediasdk.trim.timelinetrim.timeline.utils.SSZTimelineUtils
import com.dalveren.sz.mediasdk.util.track.TrackReporter
import com.dalveren.sz.mediasdk.util.track.TrackUtils
import com.google.gson.JsonObject

/**
 * The timeline's view state: the playhead ([scrollX] in pixels at [scale]), each asset's segment laid
 * end to end, the thumbnails, and what the timeline hands to its page: a trimmed asset (its id, the
 * edge moved, whether the drag ended), a deleted asset, a play or pause.
 */
class SSZTimelineViewModel(
    private val governor: SSZEditorGovernor,
    private val subPageName: String,
    private val jobId: String,
    private val pageName: String
) : ViewModel() {

    val clipAssetIdLiveData = MutableLiveData<Triple<Long, Int, Boolean>?>()

    val deletedAssetLiveData = MutableLiveData<SSZAsset>()

    val videoOnPlayLiveData = MutableLiveData<Boolean>()

    var scrollX = 0

    var scale = 1.0

    var realTimeWidth = 0
        private set

    private val bitmapCounts = mutableMapOf<Long, Int>()

    /** Thumbnails by asset id and index. */
    val bitmaps = mutableMapOf<Long, MutableMap<Int, Bitmap>>()

    fun updateTimelineRealWidth() {
        realTimeWidth = SSZTimelineUtils.time2Width(governor.projectDuration, scale)
    }

    /** The time at the playhead, in seconds. */
    val currentTime: Double
        get() = SSZTimelineUtils.width2time(scrollX, scale)

    /** The assets' segments, in order. */
    val segments: List<SSZSegment>
        get() {
            var left = 0
            return governor.assets.map {
                val right = left + SSZTimelineUtils.time2Width(it.duration, scale)
                SSZSegment(it.id, left, right).also { left = right }
            }
        }

    fun getSegment(id: Long): SSZSegment? = segments.firstOrNull { it.id == id }

    fun getSegmentByPos(x: Int): SSZSegment? = segments.firstOrNull { x >= it.left && x < it.right }

    val currentSegment: SSZSegment?
        get() = getSegmentByPos(scrollX)

    val lastSegment: SSZSegment
        get() = segments.last()

    fun initBitmapCounts(counts: Map<Long, Int>) {
        bitmapCounts.clear()
        bitmapCounts.putAll(counts)
    }

    fun updateBitmap(id: Long, index: Int, bitmap: Bitmap) {
        if (index < 0 || index >= (bitmapCounts[id] ?: 0)) return
        bitmaps.getOrPut(id) { mutableMapOf() }[index] = bitmap
    }

    /**
     * Sets an asset's played range within its source (seconds), kept at least
     * [SSZTrimConstants.SINGLE_MIN_DURATION] long, and hands the trim on; false when the asset is gone.
     */
    fun trimAsset(id: Long, clipStart: Double, clipEnd: Double, direction: Int, isUp: Boolean): Boolean {
        val asset = governor.getAsset(id) ?: return false
        var start = clipStart.coerceIn(0.0, asset.oriDuration)
        var end = clipEnd.coerceIn(0.0, asset.oriDuration)
        if (end - start < SSZTrimConstants.SINGLE_MIN_DURATION) {
            if (direction == 0) start = end - SSZTrimConstants.SINGLE_MIN_DURATION else end = start + SSZTrimConstants.SINGLE_MIN_DURATION
        }
        governor.trimAsset(id, start, end)
        updateTimelineRealWidth()
        clipAssetIdLiveData.value = Triple(id, direction, isUp)
        return true
    }

    private fun report(event: String) {
        TrackReporter.instance.report(jobId, event, JsonObject().apply {
            addProperty("page", pageName)
            addProperty("page_id", TrackUtils.buildPageId(jobId, subPageName))
        })
    }

    fun reportTrimmerDeleteButtonImpression() = report("trimmer_delete_button_impression")

    fun reportTrimmerDeleteConfirmDialogImpression() = report("trimmer_delete_confirm_impression")

    fun reportTrimmerDeleteConfirmDialogConfirmClick() = report("trimmer_delete_confirm_click")

    fun reportTrimmerDeleteConfirmDialogClose() = report("trimmer_delete_confirm_close")
}
