/*
 * Adapts one bottom-bar video and its trim to the voice-over page. OneVideoEntity takes its span
 * from the trim's chosen left and right times. It fixes the sound at the video's own track at full
 * volume and starts with no saved voice-overs. OneVideoRepository gives the player that file alone
 * and limits playback to the span.
 */
package com.dalveren.sz.mediasdk.voiceover.compat

import com.dalveren.sz.mediasdk.data.SSZMediaVoiceoverData
import com.dalveren.sz.mediasdk.data.SSZStitchAudioEntity
import com.dalveren.sz.mediasdk.mediautils.bean.media.MediaSource
import com.dalveren.sz.mediasdk.trim.data.TrimVideoParams
import com.dalveren.sz.mediasdk.ui.view.bottombar.MediaEditBottomBarEntity
import com.dalveren.sz.sszplayer.SSZBusinessVideoPlayer

/** One video of the bottom bar as the voice-over page's session: the span its trim keeps. */
class OneVideoEntity(val mediaEntity: MediaEditBottomBarEntity, val trimVideoParams: TrimVideoParams) : VoiceOverSession {
    /**
     * A missing job id becomes an empty string.
     */
    override fun jobId(): String = mediaEntity.jobId ?: ""
    override fun sessionType() = 1
    /**
     * Offset and start are both the trim's left time: a trim of 2000 to 8000 ms gives offset 2000,
     * start 2000 and end 8000.
     */
    override fun timeOffset() = trimVideoParams.chooseLeftTime
    override fun startPosition() = trimVideoParams.chooseLeftTime
    override fun endPosition() = trimVideoParams.chooseRightTime
    override fun coverPath(): String? = mediaEntity.coverPath
    override fun isOriginalSound() = true
    override fun isKeepVideo() = true
    override fun volume() = 1.0f
    override fun bgmVolume() = 1.0f
    override fun stitchAudio(): SSZStitchAudioEntity? = mediaEntity.stitchAudioEntity
    /**
     * Always empty, so the data source starts with no items for one video.
     */
    override fun voiceoverList(): List<SSZMediaVoiceoverData> = emptyList()
}

class OneVideoRepository(private val entity: OneVideoEntity) : VoiceOverRepository {
    private val dataSource = VoiceOverDataSource(entity)

    override fun session() = entity

    override fun dataSource() = dataSource

    /**
     * A single source built from the trim's path alone.
     */
    override fun dataSources(): List<MediaSource> = listOf(MediaSource().apply { url = entity.trimVideoParams.videoPath })

    /**
     * The component fires at the trim's right time, not at the file's end.
     */
    override fun trimComponent() = VoiceOverTrimComponent(entity.endPosition())

    override fun getTrimParams(): TrimVideoParams = entity.trimVideoParams

    /** The player plays the kept span only. */
    override fun attachPlayer(player: SSZBusinessVideoPlayer?) {
        player?.setPlayRange(entity.startPosition(), entity.endPosition())
    }

    /**
     * attachPlayer keeps no player, so there is nothing to drop.
     */
    override fun release() {}
}
