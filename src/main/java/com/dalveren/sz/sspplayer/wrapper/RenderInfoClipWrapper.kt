/*
 * Rebuilds, from the clips that the base class's findClips keeps for this track type, one render
 * info describing them. Track type 106 yields a group of transition effects carrying display
 * start, display end and clip start in milliseconds. Any other type yields a group of magic render
 * infos, each carrying the clip's path from pathOf.
 */
package com.dalveren.sz.sspplayer.wrapper

import com.dalveren.sz.sspeditor.SSPEditorClip
import com.dalveren.sz.sspeditor.SSPEditorTimeline
import com.dalveren.sz.sspplayer.utils.ClipTagUtils
import com.dalveren.videorecorder.videoengine.renderable.RenderInfo
import com.dalveren.videorecorder.videoengine.renderable.RenderInfoGroup
import com.dalveren.videorecorder.videoengine.renderable.TransitionEffectInfo
import com.dalveren.videorecorder.videoengine.renderable.TransitionGroupInfo

/**
 * The magic (103) or transition (106) track, which can say again as a render info which effects its
 * clips play (times in milliseconds); null when it has none.
 */
class RenderInfoClipWrapper(
    trackType: Int,
    typeOf: (SSPEditorClip) -> Int?,
    private val pathOf: (SSPEditorClip) -> String
) : ClipWrapper(trackType, typeOf) {
    fun toRenderInfo(timeline: SSPEditorTimeline): RenderInfo? {
        val clips = findClips(timeline)
        // With no clips of this type the answer is null, not an empty group.
        if (clips.isEmpty()) return null
        val infos: List<RenderInfo> = clips.map { clip ->
            val display = clip.displayRange
            if (trackType == 106) {
                // Timeline seconds are multiplied by 1000 and truncated: a clip shown from 1.5 s
                // for 0.25 s gives 1500 and 1750.
                TransitionEffectInfo(
                    pathOf(clip), (display.start * 1000).toLong(),
                    ((display.start + display.duration) * 1000).toLong(), (clip.clipRange.start * 1000).toLong()
                )
            } else {
                RenderInfo(ClipTagUtils.TYPE_MAGIC).apply { filePath = pathOf(clip) }
            }
        }
        return if (trackType == 106) TransitionGroupInfo(infos) else RenderInfoGroup(infos)
    }
}
