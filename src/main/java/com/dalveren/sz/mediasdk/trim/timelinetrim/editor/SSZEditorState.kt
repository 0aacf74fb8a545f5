package com.dalveren.sz.mediasdk.trim.timelinetrim.editor

import com.dalveren.sz.mediasdk.trim.timelinetrim.message.SSZMessageChannel
import com.dalveren.sz.mediasdk.trim.timelinetrim.message.SSZTimeLineMessageHelper
import com.dalveren.sz.mediasdk.trim.timelinetrim.project.asset.SSZAsset
import io.reactivex.disposables.Disposable

/**
 * The editor's shared data: what the updater writes is dispatched from here as a timeline-changed
 * message; a segment click selects that segment.
 */
class SSZEditorState {

    var assets: List<SSZAsset> = emptyList()
        private set

    var selectedSegmentId: Long = -1L
        private set

    /** Follows segment clicks while the manager holds it. */
    val disposable: Disposable? = SSZMessageChannel.subscribe(SSZTimeLineMessageHelper.MSG_SEGMENT_CLICK) {
        SSZTimeLineMessageHelper.unpackSegmentClickMsg(it) { id, toLeft -> select(id, toLeft) }
    }

    internal fun update(assets: List<SSZAsset>) {
        this.assets = assets
        SSZMessageChannel.sendMessage(SSZTimeLineMessageHelper.packTimelineChangedMsg(SSZEditorData(assets, selectedSegmentId)))
    }

    private fun select(id: Long, toLeft: Boolean) {
        if (id == selectedSegmentId) return
        val last = selectedSegmentId
        selectedSegmentId = id
        SSZMessageChannel.sendMessage(SSZTimeLineMessageHelper.packSegmentSelectedMsg(id, last, toLeft))
    }

    /** Stops following segment clicks. */
    fun destroy() {
        disposable?.dispose()
    }
}
