package com.dalveren.sz.sspplayer.wrapper

import com.dalveren.sz.sspeditor.SSPEditorClip
import com.dalveren.sz.sspeditor.SSPEditorTimeline

/** One track of the single-clip player's timeline: the clips on the timeline of the track's type. */
open class ClipWrapper(val trackType: Int, private val typeOf: (SSPEditorClip) -> Int?) {
    fun findClips(timeline: SSPEditorTimeline): List<SSPEditorClip> =
        timeline.getAllClips().filter { typeOf(it) == trackType }
}
