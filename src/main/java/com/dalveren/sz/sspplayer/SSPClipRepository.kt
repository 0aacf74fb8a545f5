package com.dalveren.sz.sspplayer

import com.dalveren.sz.sspeditor.SSPEditorClip
import com.dalveren.sz.sspeditor.SSPEditorTextParameter
import com.dalveren.sz.sspeditor.SSPEditorTimeRange
import com.dalveren.sz.sspeditor.SSPEditorTimeline
import com.dalveren.sz.sspeditor.SSPEditorTransform
import com.dalveren.sz.sspplayer.wrapper.ClipWrapper
import com.dalveren.sz.sspplayer.wrapper.RenderInfoClipWrapper

/**
 * The clips of a [SSPVideoView]'s timeline, by track (100 video, 101 music, 102 voice-over,
 * 103 magic, 104 image sticker, 105 text sticker, 106 transition) and by tag: a source's clip is
 * found again by its tag and updated in place. Each clip keeps the ranges it was given (seconds);
 * an end of -1 runs to the end of the video (of the media, for the video clip) and is taken again
 * when its track is refreshed.
 */
internal class SSPClipRepository(private val view: SSPVideoView) {
    private class Entry(
        val type: Int, val path: String, val start: Double, val end: Double,
        val sourceStart: Double, val sourceEnd: Double
    )

    private val timeline = SSPEditorTimeline()
    private val clipTags = HashMap<String, SSPEditorClip>()
    private val entries = HashMap<SSPEditorClip, Entry>()

    val wrappers: Map<Int, ClipWrapper> = (100..106).associateWith { type ->
        if (type == 103 || type == 106) {
            RenderInfoClipWrapper(type, { entries[it]?.type }, { entries[it]?.path ?: "" })
        } else {
            ClipWrapper(type) { entries[it]?.type }
        }
    }

    fun getTimeline(): SSPEditorTimeline = timeline

    fun getClips(type: Int): MutableList<SSPEditorClip> = ArrayList(wrappers[type]?.findClips(timeline).orEmpty())

    /** The clip of the tag while it is on the timeline. */
    fun getClipByTag(tag: String): SSPEditorClip? = clipTags[tag]?.takeIf { timeline.getAllClips().contains(it) }

    fun addOrUpdateClip(
        path: String?,
        type: Int,
        tag: String?,
        start: Double = 0.0,
        end: Double = -1.0,
        sourceStart: Double = 0.0,
        sourceEnd: Double = -1.0,
        transform: SSPEditorTransform? = null,
        textParameter: SSPEditorTextParameter? = null,
        hidden: Boolean = false,
        zOrder: Int = 0
    ): SSPEditorClip {
        val clipPath = path ?: ""
        val clipTag = tag ?: ""
        var clip = getClipByTag(clipTag)
        if (clip != null && entries[clip]?.path != clipPath) {
            removeClip(clip)
            clip = null
        }
        if (clip == null) {
            clip = SSPEditorClip(clipPath, clipTypeOf(type))
            clip.setTag(clipTag)
            clipTags[clipTag] = clip
            timeline.addClip(clip)
        }
        val entry = Entry(type, clipPath, start, end, sourceStart, sourceEnd)
        entries[clip] = entry
        applyRanges(clip, entry)
        transform?.let { clip.setTransform(it) }
        textParameter?.let { clip.setTextParameter(it) }
        clip.setHidden(hidden)
        clip.setZOrder(zOrder)
        return clip
    }

    /** Takes the ranges of the track's clips again, against the video as it is now. */
    fun refreshClips(type: Int) {
        for (clip in getClips(type)) {
            entries[clip]?.let { applyRanges(clip, it) }
        }
    }

    fun removeClip(clip: SSPEditorClip) = removeClips(listOf(clip))

    fun removeClips(clips: List<SSPEditorClip>) {
        if (clips.isEmpty()) return
        for (clip in clips) {
            entries.remove(clip)
            clipTags.values.remove(clip)
        }
        timeline.removeClips(ArrayList(clips))
    }

    fun removeClipsOfType(type: Int) = removeClips(getClips(type))

    private fun applyRanges(clip: SSPEditorClip, entry: Entry) {
        val start = maxOf(entry.start, 0.0)
        val end = when {
            entry.end >= 0 -> entry.end
            entry.type == 100 -> start + (clip.mediaStream?.videoDuration ?: 0.0)
            else -> videoDuration()
        }
        clip.setDisplayRange(SSPEditorTimeRange(start, maxOf(end - start, 0.0)))
        clip.setClipRange(
            SSPEditorTimeRange(entry.sourceStart, if (entry.sourceEnd < 0) -1.0 else entry.sourceEnd - entry.sourceStart)
        )
    }

    /** Seconds: how long the video clip plays. */
    private fun videoDuration(): Double = getClips(100).maxOfOrNull { it.mediaStream?.videoDuration ?: 0.0 } ?: 0.0

    /** The editor's clip type of a track. */
    private fun clipTypeOf(type: Int): Int = when (type) {
        100 -> SSPEditorClip.SSP_EDITOR_CLIP_TYPE_MEDIA
        101, 102 -> SSPEditorClip.SSP_EDITOR_CLIP_TYPE_AUDIO
        104 -> SSPEditorClip.SSP_EDITOR_CLIP_TYPE_STICKER
        105 -> SSPEditorClip.SSP_EDITOR_CLIP_TYPE_TEXT
        else -> SSPEditorClip.SSP_EDITOR_CLIP_TYPE_COMP
    }
}
