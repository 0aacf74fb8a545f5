package com.dalveren.sz.mediasdk.trim.timelinetrim.message

import com.dalveren.sz.mediasdk.editpage.trim.adjust.SegmentData
import com.dalveren.sz.mediasdk.trim.timelinetrim.command.SSZMediaTrimCommandModel
import com.dalveren.sz.mediasdk.trim.timelinetrim.editor.SSZEditorData
import com.dalveren.sz.mediasdk.trim.timelinetrim.project.asset.SSZAsset
import com.dalveren.sz.mediasdk.trim.timelinetrim.timeline.data.SSZSegment

/** Packs and unpacks the timeline's messages; an unpack of a message of another shape does nothing. */
object SSZTimeLineMessageHelper {

    const val MSG_TIMELINE_CHANGED = 0
    const val MSG_SEGMENT_CLICK = 1
    const val MSG_UPDATE_BITMAP = 2
    const val MSG_SEEK_TO = 3
    const val MSG_SEGMENT_SELECTED = 4
    const val MSG_DECOR_VIEW_ACTION_UP = 6
    const val MSG_UNDO_TIPS = 9
    const val MSG_SEGMENT_SPLIT = 13
    const val MSG_UPDATE_RULER = 15
    const val MSG_UPDATE_SCROLL = 16
    const val MSG_UNDO_REDO_STATE = 17
    const val MSG_EXE_TRIM_COMMAND = 18
    const val MSG_PLAY_STATE = 19
    const val MSG_SPEED_CHANGE = 20
    const val MSG_SEGMENT_ADD = 21
    const val MSG_MOVE_BY_USER = 22
    const val MSG_SEGMENT_HOVER_STATE = 25
    const val MSG_ADJUST_DISPLAYED_SEGMENT = 26
    const val MSG_ADJUST_TIMELINE_OPERATION = 27
    const val MSG_ADJUST_SLIDER_SCROLL = 28
    const val MSG_ADJUST_TIMELINE_SCROLL = 29
    const val MSG_ADJUST_APPLY_CHANGES = 30
    const val MSG_SEGMENT_FREEZE = 33
    const val MSG_DUMP_FREEZE_IMAGE = 34
    const val MSG_PLAYER_SEEK = 35

    fun packTimelineChangedMsg(data: SSZEditorData) = SSZMessage(MSG_TIMELINE_CHANGED, data)

    fun unpackTimelineChangedMessage(message: SSZMessage, block: (SSZEditorData) -> Unit) {
        (message.arg1 as? SSZEditorData)?.let(block)
    }

    /** A segment was tapped (or came under the playhead); [toLeft] asks for the playhead at its left edge. */
    fun packSegmentClickMsg(segment: SSZSegment, toLeft: Boolean = false) = SSZMessage(MSG_SEGMENT_CLICK, segment.id, toLeft)

    fun unpackSegmentClickMsg(message: SSZMessage, block: (Long, Boolean) -> Unit) {
        (message.arg1 as? Long)?.let { block(it, message.arg2 == true) }
    }

    fun packUpdateBitmapMsg(idAndIndex: Pair<Long, Int>) = SSZMessage(MSG_UPDATE_BITMAP, idAndIndex)

    /** Moves the timeline to [scrollX]; with [needUpdateTime] the player seeks too, to [time] (seconds) or, below 0, the time there. */
    fun packTimelineSeekToMsg(scrollX: Int, needUpdateTime: Boolean = false, time: Double = -1.0) =
        SSZMessage(MSG_SEEK_TO, scrollX, needUpdateTime to time)

    fun unpackTimelineSeekToMsg(message: SSZMessage, block: (Int) -> Unit) {
        (message.arg1 as? Int)?.let(block)
    }

    fun unpackTimelineSeekToMsg(message: SSZMessage, block: (Int, Boolean, Double) -> Unit) {
        val scrollX = message.arg1 as? Int ?: return
        val (needUpdateTime, time) = message.arg2 as? Pair<*, *> ?: (false to -1.0)
        block(scrollX, needUpdateTime == true, time as? Double ?: -1.0)
    }

    /** The selected segment, the one selected before it, and whether the playhead goes to its left edge. */
    fun packSegmentSelectedMsg(segmentId: Long, lastSelectedId: Long, toLeft: Boolean = false) =
        SSZMessage(MSG_SEGMENT_SELECTED, segmentId to lastSelectedId, toLeft)

    fun unpackSegmentSelectedMsg(message: SSZMessage, block: (Long, Long) -> Unit) {
        (message.arg1 as? Pair<*, *>)?.let { (current, last) ->
            if (last is Long && current is Long) block(current, last)
        }
    }

    fun unpackSegmentSelectedMsg(message: SSZMessage, block: (Long, Long, Boolean) -> Unit) {
        (message.arg1 as? Pair<*, *>)?.let { (current, last) ->
            if (last is Long && current is Long) block(current, last, message.arg2 == true)
        }
    }

    /** A drag on the timeline ended: the asset id and the edge (0 left, 1 right) it moved. */
    fun packDecorViewActionUpMsg(assetId: Long, direction: Int) = SSZMessage(MSG_DECOR_VIEW_ACTION_UP, assetId to direction)

    fun unpackDecorViewActionUpMsg(message: SSZMessage, block: (Long, Int) -> Unit) {
        (message.arg1 as? Pair<*, *>)?.let { (id, direction) ->
            if (id is Long && direction is Int) block(id, direction)
        }
    }

    /** The first undo command was recorded. */
    fun packUndoTipsMsg() = SSZMessage(MSG_UNDO_TIPS)

    /** A clip was split in two: the project's assets after it. */
    fun packSegmentSplitMsg(assets: List<SSZAsset>) = SSZMessage(MSG_SEGMENT_SPLIT, assets)

    fun unpackSegmentSplitMsg(message: SSZMessage, block: (List<SSZAsset>) -> Unit) {
        assetsOf(message.arg1)?.let(block)
    }

    fun packUpdateRulerMsg() = SSZMessage(MSG_UPDATE_RULER)

    fun packUpdateScrollMsg() = SSZMessage(MSG_UPDATE_SCROLL)

    /** Whether there is something to undo and something to redo. */
    fun packUndoRedoStateMsg(canUndo: Boolean, canRedo: Boolean) = SSZMessage(MSG_UNDO_REDO_STATE, canUndo, canRedo)

    /** An undo or redo: the state to bring back. */
    fun packExeTrimCommandMsg(model: SSZMediaTrimCommandModel) = SSZMessage(MSG_EXE_TRIM_COMMAND, model)

    fun packUpdatePlayState(play: Boolean) = SSZMessage(MSG_PLAY_STATE, play)

    fun packSpeedChangeMsg(asset: SSZAsset, speed: Double) = SSZMessage(MSG_SPEED_CHANGE, asset, speed)

    fun unpackSpeedChangeMsg(message: SSZMessage, block: (SSZAsset, Double) -> Unit) {
        val asset = message.arg1 as? SSZAsset ?: return
        (message.arg2 as? Double)?.let { block(asset, it) }
    }

    fun unpackSegmentAddMsg(message: SSZMessage, block: () -> Unit) {
        if (message.what == MSG_SEGMENT_ADD) block()
    }

    /** The timeline moved, by the user's hand ([byUser]) or back from a panel. */
    fun packMoveByUserMsg(byUser: Boolean) = SSZMessage(MSG_MOVE_BY_USER, null, byUser)

    /** Whether a segment shows its hovered state; [fromAddClip] when clips are being added. */
    fun packSegmentUseHoverState(useHover: Boolean, fromAddClip: Boolean = false) =
        SSZMessage(MSG_SEGMENT_HOVER_STATE, useHover, fromAddClip)

    fun unpackSegmentUseHoverState(message: SSZMessage, block: (Boolean) -> Unit) {
        (message.arg1 as? Boolean)?.let(block)
    }

    fun unpackAdjustDisplayedSegmentOperationExecute(message: SSZMessage, block: (Long) -> Unit) {
        (message.arg1 as? Long)?.let(block)
    }

    /** The adjust panel's playback: 8 play, 9 play began, 10 pause, 11 play completed. */
    fun packAdjustTimelineOperationExecute(operation: Int) = SSZMessage(MSG_ADJUST_TIMELINE_OPERATION, operation)

    fun packAdjustSliderScroll(segmentData: SegmentData, progress: Float) = SSZMessage(MSG_ADJUST_SLIDER_SCROLL, segmentData, progress)

    fun unpackAdjustSliderScroll(message: SSZMessage, block: (SegmentData, Float) -> Unit) {
        val segmentData = message.arg1 as? SegmentData ?: return
        (message.arg2 as? Float)?.let { block(segmentData, it) }
    }

    fun unpackAdjustTimelineScroll(message: SSZMessage, block: (Int, Double) -> Unit) {
        val scrollX = message.arg1 as? Int ?: return
        (message.arg2 as? Double)?.let { block(scrollX, it) }
    }

    /** The adjust panel's range was applied: the project's assets after it. */
    fun packAdjustApplyChanges(assets: List<SSZAsset>) = SSZMessage(MSG_ADJUST_APPLY_CHANGES, assets)

    fun unpackAdjustApplyChanges(message: SSZMessage, block: (List<SSZAsset>) -> Unit) {
        assetsOf(message.arg1)?.let(block)
    }

    /** A freeze frame of [asset] at [time] (seconds of the project). */
    fun packSegmentFreezeMsg(asset: SSZAsset, time: Double) = SSZMessage(MSG_SEGMENT_FREEZE, asset, time)

    fun unpackSegmentFreezeMsg(message: SSZMessage, block: (SSZAsset, Double) -> Unit) {
        val asset = message.arg1 as? SSZAsset ?: return
        (message.arg2 as? Double)?.let { block(asset, it) }
    }

    /** Asks for the frame at [time] (seconds of the project) as an image. */
    fun packDumpFreezeImage(time: Double) = SSZMessage(MSG_DUMP_FREEZE_IMAGE, time)

    fun unpackDumpFreezeImage(message: SSZMessage, block: (Double) -> Unit) {
        (message.arg1 as? Double)?.let(block)
    }

    fun unpackPlayerSeekMsg(message: SSZMessage, block: (Double) -> Unit) {
        (message.arg1 as? Double)?.let(block)
    }

    private fun assetsOf(value: Any?): List<SSZAsset>? =
        (value as? List<*>)?.filterIsInstance<SSZAsset>()
}
