package com.dalveren.sz.mediasdk.trim.timelinetrim.timeline.data

import android.graphics.Bitmap
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dalveren.sz.mediasdk.trim.timelinetrim.command.SSZMediaTrimCommandModel
import com.dalveren.sz.mediasdk.trim.timelinetrim.editor.SSZEditorGovernor
import com.dalveren.sz.mediasdk.trim.timelinetrim.message.SSZMessageChannel
import com.dalveren.sz.mediasdk.trim.timelinetrim.message.SSZTimeLineMessageHelper
import com.dalveren.sz.mediasdk.trim.timelinetrim.project.asset.SSZAsset

/**
 * The later timeline's view state: the playhead, scale, segments and hand-offs of [timelineViewModel]
 * (which it holds), and besides them whether a panel is open, the speeds offered, the undo tip
 * shown once, and the thumbnails' counts that an undo brings back.
 */
class SSZTimelineNewViewModel(
    governor: SSZEditorGovernor,
    subPageName: String,
    private val jobId: String,
    pageName: String
) : ViewModel() {

    val timelineViewModel = SSZTimelineViewModel(governor, subPageName, jobId, pageName)

    private val panelStatusLiveData = MutableLiveData(false)

    private var trimmerSupportedSpeeds: List<Double> = emptyList()

    private var bitmapCounts: Map<Long, Int> = emptyMap()

    private var undoTipsDisplayed = false

    private var scrollByUser = false

    private var scaling = false

    fun getJobId(): String = jobId

    fun getScale(): Double = timelineViewModel.scale

    /** A new scale: the real width follows and the ruler is drawn again. */
    fun setScale(scale: Double) {
        timelineViewModel.scale = scale
        timelineViewModel.updateTimelineRealWidth()
        SSZMessageChannel.sendMessage(SSZTimeLineMessageHelper.packUpdateRulerMsg())
    }

    fun isScaling(): Boolean = scaling

    fun updateScaleStart() {
        scaling = true
    }

    /** A pinch ended: the playhead is read again from the scrolled view. */
    fun updateScaleEnd() {
        scaling = false
        SSZMessageChannel.sendMessage(SSZTimeLineMessageHelper.packUpdateScrollMsg())
    }

    fun getScrollX(): Int = timelineViewModel.scrollX

    /** The playhead moved; a move that [byUser] starts is told once, as the user's slide. */
    fun setScrollX(scrollX: Int, byUser: Boolean = false) {
        timelineViewModel.scrollX = scrollX
        if (byUser && !scrollByUser) {
            SSZMessageChannel.sendMessage(SSZTimeLineMessageHelper.packMoveByUserMsg(true))
        }
        scrollByUser = byUser
    }

    fun onlyUpdateScrollX(scrollX: Int) {
        timelineViewModel.scrollX = scrollX
    }

    fun getRealTimeWidth(): Int = timelineViewModel.realTimeWidth

    fun updateTimelineRealWidth() = timelineViewModel.updateTimelineRealWidth()

    fun getCurrentTime(): Double = timelineViewModel.currentTime

    fun getSegment(id: Long): SSZSegment? = timelineViewModel.getSegment(id)

    fun getCurrentSegment(): SSZSegment? = timelineViewModel.currentSegment

    fun getLastSegment(): SSZSegment = timelineViewModel.lastSegment

    /** The segments as they stand, by id. */
    fun getCurrentSegmentMap(): Map<Long, SSZSegment> = timelineViewModel.segments.associateBy { it.id }

    fun getClipAssetIdLiveData(): MutableLiveData<Triple<Long, Int, Boolean>?> = timelineViewModel.clipAssetIdLiveData

    fun getDeletedAssetLiveData(): MutableLiveData<SSZAsset> = timelineViewModel.deletedAssetLiveData

    fun getVideoOnPlayLiveData(): MutableLiveData<Boolean> = timelineViewModel.videoOnPlayLiveData

    /** Whether a panel (speed, adjust) covers the timeline. */
    fun getPanelStatusLiveData(): MutableLiveData<Boolean> = panelStatusLiveData

    fun setTrimmerSupportedSpeeds(speeds: List<Double>?) {
        trimmerSupportedSpeeds = speeds ?: emptyList()
    }

    fun getTrimmerSupportedSpeeds(): List<Double> = trimmerSupportedSpeeds

    fun hasUndoTipsBeenDisplayed(): Boolean = undoTipsDisplayed

    fun markUndoTipsHasBeenDisplayed() {
        undoTipsDisplayed = true
    }

    /** The thumbnails each asset has; a thumbnail's time may be off by [preciseAllowableRatio] of its span. */
    fun initBitmapCounts(counts: Map<Long, Int>, preciseAllowableRatio: Double) {
        bitmapCounts = HashMap(counts)
        timelineViewModel.initBitmapCounts(counts)
    }

    /** Without the player engine no editor reports thumbnails or clip times here. */
    fun checkVideoEditorListener() {
        timelineViewModel.updateTimelineRealWidth()
    }

    fun updateBitmap(id: Long, index: Int, bitmap: Bitmap) = timelineViewModel.updateBitmap(id, index, bitmap)

    fun generateCurrentTrimCommandModel(model: SSZMediaTrimCommandModel) {
        model.bitmapCounts = HashMap(bitmapCounts)
    }

    /** An undo or redo: the thumbnails' counts of that state, the width of its assets. */
    fun exeTrimCommandAction(model: SSZMediaTrimCommandModel) {
        bitmapCounts = HashMap(model.bitmapCounts)
        timelineViewModel.initBitmapCounts(bitmapCounts)
        timelineViewModel.updateTimelineRealWidth()
    }
}
