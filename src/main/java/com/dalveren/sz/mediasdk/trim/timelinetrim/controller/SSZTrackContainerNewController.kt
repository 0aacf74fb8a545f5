package com.dalveren.sz.mediasdk.trim.timelinetrim.controller

import android.view.View
import com.dalveren.sz.mediasdk.trim.timelinetrim.command.SSZMediaTrimCommand
import com.dalveren.sz.mediasdk.trim.timelinetrim.command.SSZMediaTrimCommandModel
import com.dalveren.sz.mediasdk.trim.timelinetrim.editor.SSZEditorGovernor
import com.dalveren.sz.mediasdk.trim.timelinetrim.project.asset.SSZAsset
import com.dalveren.sz.mediasdk.trim.timelinetrim.reflection.SSZInject
import com.dalveren.sz.mediasdk.trim.timelinetrim.timeline.data.SSZSegment
import com.dalveren.sz.mediasdk.trim.timelinetrim.timeline.data.SSZTimelineNewViewModel

/**
 * The later timeline's main track: the track of [SSZTrackContainerController] on the later view
 * model, each handle drag kept as an edit to undo.
 */
class SSZTrackContainerNewController : SSZTrackContainerController() {

    @SSZInject
    lateinit var timelineNewViewModel: SSZTimelineNewViewModel

    private var dragFromModel: SSZMediaTrimCommandModel? = null

    override fun onBind() {
        timelineViewModel = timelineNewViewModel.timelineViewModel
        super.onBind()
    }

    override fun dragEdge(assetId: Long, direction: Int, dx: Int, isUp: Boolean) {
        val from = dragFromModel ?: editorGovernor.getCurrentTrimCommandModel().also { dragFromModel = it }
        super.dragEdge(assetId, direction, dx, isUp)
        if (isUp) {
            dragFromModel = null
            val command = SSZMediaTrimCommand()
            command.initWith(from, editorGovernor.getCurrentTrimCommandModel())
            editorGovernor.addUndoCommand(command)
        }
    }

    /** An undo or redo: the track laid out again, [selectAsset]'s segment marked. */
    fun exeTrimCommandAction(model: SSZMediaTrimCommandModel, lastSegments: Map<Long, SSZSegment>, selectAsset: SSZAsset?) {
        layoutSegments()
        selectAsset?.let { trackContainer.findViewWithTag<View>(it.id)?.isSelected = true }
    }

    /** The files of [governor]'s assets (e.g. compressed copies) taken by the same assets here. */
    fun syncEditorGovernorFile(governor: SSZEditorGovernor) {
        for (asset in governor.assets) {
            editorGovernor.getAsset(asset.id)?.path = asset.path
        }
    }
}
