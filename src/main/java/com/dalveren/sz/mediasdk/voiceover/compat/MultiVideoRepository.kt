/*
 * Adapts a multi-clip job's compose entity to the voice-over page. MultiVideoEntity answers the
 * session questions straight from that entity: its span runs from 0 to the job's whole duration,
 * and its sound settings come from the audio attribute. MultiVideoRepository wraps the session,
 * builds the data source and the trim component over it, and turns the job's medias into player
 * sources. getTimeline reads from the player held since attachPlayer, so it returns null before a
 * player is attached and again after release.
 */
package com.dalveren.sz.mediasdk.voiceover.compat

import com.dalveren.sz.mediasdk.data.SSZMediaVoiceoverData
import com.dalveren.sz.mediasdk.data.SSZStitchAudioEntity
import com.dalveren.sz.mediasdk.editpage.entity.SSZEditPageComposeEntity
import com.dalveren.sz.mediasdk.editpage.utils.EditPageStickerUtils
import com.dalveren.sz.mediasdk.mediautils.bean.media.MediaSource
import com.dalveren.sz.mediasdk.trim.data.TrimVideoParams
import com.dalveren.sz.mediasdk.voiceover.extension.toHighlightData
import com.dalveren.sz.sspeditor.SSPEditorTimeline
import com.dalveren.sz.sszplayer.SSZBusinessVideoPlayer

/** A multi-clip job's compose entity as the voice-over page's session: its whole played length. */
class MultiVideoEntity(private val jobId: String, val composeEntity: SSZEditPageComposeEntity) : VoiceOverSession {
    override fun jobId() = jobId
    /**
     * Type 2 is the value the tracking presenters report as session_type for a job.
     */
    override fun sessionType() = 2
    /**
     * The span starts at the job's own start, so no offset applies.
     */
    override fun timeOffset() = 0L
    override fun startPosition() = 0L
    override fun endPosition() = composeEntity.videoMillisecondDuration
    override fun coverPath(): String? = composeEntity.medias.firstOrNull()?.coverPath
    override fun isOriginalSound() = composeEntity.audioAttribute.isUseVideoSound
    override fun isKeepVideo() = composeEntity.audioAttribute.isKeepVideoSound
    override fun volume() = composeEntity.audioAttribute.originalVolume
    override fun bgmVolume() = composeEntity.audioAttribute.bgmVolume
    override fun stitchAudio(): SSZStitchAudioEntity? = composeEntity.stitchAudioEntity
    /**
     * A job with no saved list counts as having none, so the data source's init starts empty.
     */
    override fun voiceoverList(): List<SSZMediaVoiceoverData> = composeEntity.voiceoverList ?: emptyList()
}

class MultiVideoRepository(private val entity: MultiVideoEntity) : VoiceOverRepository {
    private val dataSource = VoiceOverDataSource(entity)
    private var player: SSZBusinessVideoPlayer? = null

    override fun session() = entity

    override fun dataSource() = dataSource

    /**
     * Medias that toMediaSource maps to null are dropped, so this list can be shorter than the
     * clip count.
     */
    override fun dataSources(): List<MediaSource> = entity.composeEntity.medias.mapNotNull(EditPageStickerUtils::toMediaSource)

    /**
     * The component fires at the job's whole duration.
     */
    override fun trimComponent() = VoiceOverTrimComponent(entity.endPosition())

    /** The strip's size: the first clip's, over the whole length. */
    override fun getTrimParams(): TrimVideoParams? = entity.composeEntity.medias.firstOrNull()?.let { media ->
        TrimVideoParams().apply {
            videoPath = media.path
            width = media.videoWidth
            height = media.videoHeight
            chooseRightTime = entity.endPosition()
        }
    }

    /**
     * Null when no player is attached or when the player's answer is not a timeline.
     */
    override fun getTimeline(): SSPEditorTimeline? = player?.invoke(102) as? SSPEditorTimeline

    /** The voice-overs saved before play along. */
    override fun attachPlayer(player: SSZBusinessVideoPlayer?) {
        this.player = player
        // The player's overlay list is replaced with a new mutable list; a null player is only
        // held, not configured.
        player?.config?.voiceOverList = entity.voiceoverList().map { it.toHighlightData() }.toMutableList()
    }

    override fun release() {
        // Only the reference is dropped; the player itself is not stopped here.
        player = null
    }
}
