package com.dalveren.sz.sspplayer.multiple

import com.dalveren.sz.mediasdk.mediautils.bean.media.MediaSource
import com.dalveren.sz.mediasdk.mediautils.bean.media.SSZTemplateMediaSource
import com.dalveren.sz.sspeditor.SSPEditorClip
import com.dalveren.sz.sspeditor.SSPEditorSizeInPercent
import com.dalveren.sz.sspeditor.SSPEditorTextParameter
import com.dalveren.sz.sspeditor.SSPEditorTimeRange
import com.dalveren.sz.sspeditor.SSPEditorTimeline
import com.dalveren.sz.sspeditor.SSPEditorTransform
import com.dalveren.sz.sspplayer.wrapper.ClipProvider
import com.dalveren.videorecorder.videoengine.renderable.RenderInfo
import com.dalveren.videorecorder.videoengine.renderable.RenderInfoGroup
import com.dalveren.videorecorder.videoengine.renderable.TransitionEffectInfo
import com.dalveren.videorecorder.videoengine.renderable.TransitionGroupInfo
import com.dalveren.sz.sspplayer.utils.ClipTagUtils

/**
 * The clips of a [SSPMultiVideoView]'s timeline, by track (100 video, 101 music, 102 voice-over,
 * 103 magic, 104 image sticker, 105 text sticker, 106 transition, 107 overlay, 108 TTS, 109 filter,
 * 110 enhance) and by tag: a source's clip is found again by its tag and updated in place.
 * Video clips follow one another; a clip whose display end is -1 runs to the end of the videos.
 */
internal class MultiClipRepository(private val view: SSPMultiVideoView) {
    var editorTimeline: SSPEditorTimeline? = null
        private set
    private val clipTags = LinkedHashMap<String, SSPEditorClip>()
    private val tagOf = HashMap<SSPEditorClip, String>()
    private val clipTypes = HashMap<SSPEditorClip, Int>()

    /** The tags of the template's clips, in the template's clip order. */
    val templateClipIds = ArrayList<String>()
    var videoWidth = 0
        private set
    var videoHeight = 0
        private set

    /** One track of the timeline: its clips, in the order they were added. */
    open inner class TrackWrapper(val trackType: Int) {
        fun getClips(timeline: SSPEditorTimeline): List<SSPEditorClip> =
            if (timeline !== editorTimeline) emptyList() else clipsOf(trackType)
    }

    /** The magic and transition tracks say which effects they play. */
    inner class EffectTrackWrapper(trackType: Int) : TrackWrapper(trackType), ClipProvider {
        override fun getRenderInfo(timeline: SSPEditorTimeline): RenderInfo? {
            val clips = getClips(timeline)
            if (clips.isEmpty()) return null
            val infos: List<RenderInfo> = clips.map { clip ->
                val display = clip.displayRange
                if (trackType == 106) {
                    TransitionEffectInfo(
                        clip.path ?: pathOf(clip), (display.start * 1000).toLong(),
                        ((display.start + display.duration) * 1000).toLong(), (clip.clipRange.start * 1000).toLong()
                    )
                } else {
                    RenderInfo(ClipTagUtils.TYPE_MAGIC).apply { filePath = clip.path ?: pathOf(clip) }
                }
            }
            return if (trackType == 106) TransitionGroupInfo(infos) else RenderInfoGroup(infos)
        }
    }

    val wrappers: Map<Int, TrackWrapper> =
        (100..110).associateWith { if (it == 103 || it == 106) EffectTrackWrapper(it) else TrackWrapper(it) }

    private val clipPaths = HashMap<SSPEditorClip, String>()
    private val openEndClips = HashSet<SSPEditorClip>()

    private fun pathOf(clip: SSPEditorClip): String = clipPaths[clip] ?: ""

    private fun clipsOf(type: Int): List<SSPEditorClip> = clipTags.values.filter { clipTypes[it] == type }

    fun obtainTimeline(): SSPEditorTimeline? = editorTimeline

    fun requireTimeline(): SSPEditorTimeline = editorTimeline ?: SSPEditorTimeline().also { editorTimeline = it }

    fun getClipsByType(type: Int): MutableList<SSPEditorClip> = ArrayList(clipsOf(type))

    fun findClipByTag(tag: String): SSPEditorClip? = clipTags[tag]

    fun getTagByPath(path: String): String = "media/$path"

    /** Seconds: where the last video clip ends. */
    private fun videoDuration(): Double = clipsOf(100).maxOfOrNull { it.displayRange.start + it.displayRange.duration } ?: 0.0

    fun addOrUpdateClip(
        path: String,
        trackType: Int,
        tag: String,
        displayStart: Double = 0.0,
        displayEnd: Double = -1.0,
        clipStart: Double = 0.0,
        clipEnd: Double = -1.0,
        transform: SSPEditorTransform? = null,
        sizeInPercent: SSPEditorSizeInPercent? = null,
        contentTransform: SSPEditorTransform? = null,
        textParameter: SSPEditorTextParameter? = null,
        isHidden: Boolean = false,
        zOrder: Int = 0,
        stickerIndex: Int = 0
    ): SSPEditorClip {
        var clip = clipTags[tag]
        if (clip != null && pathOf(clip) != path) {
            removeClip(clip)
            clip = null
        }
        if (clip == null) {
            clip = SSPEditorClip(path, clipTypeOf(trackType))
            clip.setTag(tag)
            clipTags[tag] = clip
            tagOf[clip] = tag
            clipTypes[clip] = trackType
            clipPaths[clip] = path
            requireTimeline().addClip(clip)
        }
        val start = maxOf(displayStart, 0.0)
        val end = if (displayEnd < 0) videoDuration() else displayEnd
        clip.setDisplayRange(SSPEditorTimeRange(start, maxOf(end - start, 0.0)))
        if (displayEnd < 0 && trackType != 100) openEndClips.add(clip) else openEndClips.remove(clip)
        clip.setClipRange(SSPEditorTimeRange(clipStart, if (clipEnd < 0) -1.0 else clipEnd - clipStart))
        transform?.let { clip.setTransform(it) }
        sizeInPercent?.let { clip.setRenderSizeInPercent(it) }
        contentTransform?.let { clip.setContentTransform(it) }
        textParameter?.let { clip.setTextParameter(it) }
        clip.setHidden(isHidden)
        clip.setZOrder(if (trackType == 107) stickerIndex else zOrder)
        return clip
    }

    /** The editor's clip type of a track. */
    private fun clipTypeOf(trackType: Int): Int = when (trackType) {
        100 -> SSPEditorClip.SSP_EDITOR_CLIP_TYPE_MEDIA
        101, 102, 108 -> SSPEditorClip.SSP_EDITOR_CLIP_TYPE_AUDIO
        104 -> SSPEditorClip.SSP_EDITOR_CLIP_TYPE_STICKER
        105 -> SSPEditorClip.SSP_EDITOR_CLIP_TYPE_TEXT
        107 -> SSPEditorClip.SSP_EDITOR_CLIP_TYPE_DUET
        109 -> SSPEditorClip.SSP_EDITOR_CLIP_TYPE_FILTER
        110 -> SSPEditorClip.SSP_EDITOR_CLIP_TYPE_IMAGE_ENHANCE
        else -> SSPEditorClip.SSP_EDITOR_CLIP_TYPE_COMP
    }

    /** Forgets the clips; the caller takes them off the timeline. */
    fun onClipsRemoved(clips: List<SSPEditorClip>) {
        for (clip in clips) {
            tagOf.remove(clip)?.let { clipTags.remove(it) }
            clipTypes.remove(clip)
            clipPaths.remove(clip)
            openEndClips.remove(clip)
        }
    }

    fun removeClip(clip: SSPEditorClip) = removeClips(listOf(clip))

    fun removeClips(clips: List<SSPEditorClip>) {
        if (clips.isEmpty()) return
        val removed = ArrayList(clips)
        onClipsRemoved(removed)
        editorTimeline?.removeClips(removed)
    }

    fun removeClipsByType(type: Int) = removeClips(clipsOf(type))

    /**
     * Sets again on each clip of the track what it takes from the configuration: the filter's and
     * the enhancement's resources. Volumes and the voice effect are read from the configuration by
     * the engine when the timeline is pushed.
     */
    fun refreshClips(type: Int) {
        val configuration = view.configuration
        val path = when (type) {
            109 -> configuration.filterInfo?.path
            110 -> configuration.enhanceInfo?.modelPath
            else -> null
        } ?: return
        for (clip in clipsOf(type)) {
            clip.setPath(path)
            clipPaths[clip] = path
        }
    }

    /** The video clips of the sources, one after another; [withClean] drops those no longer given. */
    fun setMediaSources(sources: List<MediaSource>?, withClean: Boolean) {
        val list = sources.orEmpty().filter { !it.url.isNullOrEmpty() }
        val tags = list.map { getTagByPath(it.url) }
        if (withClean) {
            removeClips(clipsOf(100).filter { tagOf[it] !in tags })
        }
        templateClipIds.clear()
        var start = 0.0
        list.forEachIndexed { i, source -> start = addVideoClip(source.url, tags[i], start) }
        updateVideoSize()
    }

    /** The template's package and, after it, the media that fill its clips. */
    fun setTemplateSource(source: SSZTemplateMediaSource) {
        removeClipsByType(100)
        templateClipIds.clear()
        addOrUpdateClip(path = source.templatePath, trackType = 100, tag = "template/")
        var start = 0.0
        source.clipInfoList.orEmpty().forEachIndexed { i, media ->
            val tag = "template/clip/$i"
            templateClipIds.add(tag)
            start = addVideoClip(media.url ?: "", tag, start)
        }
        updateVideoSize()
    }

    /** Adds a video clip from [start] for the length of its media and says where it ends. */
    private fun addVideoClip(path: String, tag: String, start: Double): Double {
        val clip = addOrUpdateClip(path = path, trackType = 100, tag = tag, displayStart = start, displayEnd = start)
        val length = clip.mediaStream?.videoDuration ?: 0.0
        clip.setDisplayRange(SSPEditorTimeRange(start, length))
        return start + length
    }

    private fun refreshOpenEndClips() {
        val end = videoDuration()
        for (clip in openEndClips) {
            val start = clip.displayRange.start
            clip.setDisplayRange(SSPEditorTimeRange(start, maxOf(end - start, 0.0)))
        }
    }

    private fun updateVideoSize() {
        refreshOpenEndClips()
        val stream = clipsOf(100).firstOrNull()?.mediaStream ?: return
        videoWidth = stream.width
        videoHeight = stream.height
    }

    /** The text stickers on the timeline. */
    val arTextInfo: List<SSPEditorClip>
        get() = clipsOf(105)

    val filterInfo
        get() = view.configuration.filterInfo
}
