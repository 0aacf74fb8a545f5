/*
 * Stand-in for the player engine's timeline helper (the engine is outside code): the clips of a
 * timeline by track type (0 the main videos, 6 the duet).
 */
package com.dalveren.sz.sspplayer.utils

import com.dalveren.sz.sspeditor.SSPEditorClip
import com.dalveren.sz.sspeditor.SSPEditorTimeline

object TimelineClipUtils {
    @JvmStatic
    fun getClipsByTrackType(timeline: SSPEditorTimeline, trackType: Int): List<SSPEditorClip> =
        timeline.getAllClips().filter { it.getType() == trackType }
}
