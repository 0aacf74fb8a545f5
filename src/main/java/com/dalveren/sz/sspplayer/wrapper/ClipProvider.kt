package com.dalveren.sz.sspplayer.wrapper

import com.dalveren.sz.sspeditor.SSPEditorTimeline
import com.dalveren.videorecorder.videoengine.renderable.RenderInfo

/**
 * A track of the multi-clip player that can say, as a [RenderInfo], which effects its clips on the
 * timeline play; null when it has none.
 */
interface ClipProvider {
    fun getRenderInfo(timeline: SSPEditorTimeline): RenderInfo?
}
