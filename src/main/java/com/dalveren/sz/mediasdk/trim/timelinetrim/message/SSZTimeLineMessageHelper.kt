package com.dalveren.sz.mediasdk.trim.timelinetrim.message

import com.dalveren.sz.mediasdk.trim.timelinetrim.editor.SSZEditorData
import com.dalveren.sz.mediasdk.trim.timelinetrim.timeline.data.SSZSegment

/** Packs and unpacks the timeline's messages; an unpack of a message of another shape does nothing. */
object SSZTimeLineMessageHelper {

    const val MSG_TIMELINE_CHANGED = 0
    const val MSG_SEGMENT_CLICK = 1
    const val MSG_UPDATE_BITMAP = 2
    const val MSG_SEEK_TO = 3
    const val MSG_SEGMENT_SELECTED = 4
    const val MSG_DECOR_VIEW_ACTION_UP = 6

    fun packTimelineChangedMsg(data: SSZEditorData) = SSZMessage(MSG_TIMELINE_CHANGED, data)

    fun unpackTimelineChangedMessage(message: SSZMessage, block: (SSZEditorData) -> Unit) {
        (message.obj as? SSZEditorData)?.let(block)
    }

    fun packSegmentClickMsg(segment: SSZSegment) = SSZMessage(MSG_SEGMENT_CLICK, segment.id)

    fun unpackSegmentClickMsg(message: SSZMessage, block: (Long) -> Unit) {
        (message.obj as? Long)?.let(block)
    }

    fun packUpdateBitmapMsg(idAndIndex: Pair<Long, Int>) = SSZMessage(MSG_UPDATE_BITMAP, idAndIndex)

    fun packTimelineSeekToMsg(scrollX: Int) = SSZMessage(MSG_SEEK_TO, scrollX)

    fun unpackTimelineSeekToMsg(message: SSZMessage, block: (Int) -> Unit) {
        (message.obj as? Int)?.let(block)
    }

    fun packSegmentSelectedMsg(lastSelectedId: Long, currentSelectedId: Long) =
        SSZMessage(MSG_SEGMENT_SELECTED, lastSelectedId to currentSelectedId)

    fun unpackSegmentSelectedMsg(message: SSZMessage, block: (Long, Long) -> Unit) {
        (message.obj as? Pair<*, *>)?.let { (last, current) ->
            if (last is Long && current is Long) block(last, current)
        }
    }

    /** A drag on the timeline ended: the asset id and the edge (0 left, 1 right) it moved. */
    fun packDecorViewActionUpMsg(assetId: Long, direction: Int) = SSZMessage(MSG_DECOR_VIEW_ACTION_UP, assetId to direction)

    fun unpackDecorViewActionUpMsg(message: SSZMessage, block: (Long, Int) -> Unit) {
        (message.obj as? Pair<*, *>)?.let { (id, direction) ->
            if (id is Long && direction is Int) block(id, direction)
        }
    }
}
