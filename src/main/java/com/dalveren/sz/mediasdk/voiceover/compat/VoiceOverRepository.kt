package com.dalveren.sz.mediasdk.voiceover.compat

import com.dalveren.sz.mediasdk.data.SSZMediaVoiceoverData
import com.dalveren.sz.mediasdk.data.SSZStitchAudioEntity
import com.dalveren.sz.mediasdk.mediautils.bean.media.MediaSource
import com.dalveren.sz.mediasdk.trim.data.TrimVideoParams
import com.dalveren.sz.sspeditor.SSPEditorTimeline
import com.dalveren.sz.sszplayer.SSZBusinessVideoPlayer

/**
 * What the voice-over page records over: one video's kept span or a multi-clip job, the media the
 * player plays, and the voice-overs recorded on it.
 */
interface VoiceOverRepository {
    fun session(): VoiceOverSession

    fun dataSource(): VoiceOverDataSource

    fun dataSources(): List<MediaSource>

    /** Ends the recording and the playback at the end of the span. */
    fun trimComponent(): VoiceOverTrimComponent?

    fun getTrimParams(): TrimVideoParams?

    /** The player's timeline that the frame strip is drawn from; none for one video. */
    fun getTimeline(): SSPEditorTimeline? = null

    fun attachPlayer(player: SSZBusinessVideoPlayer?)

    fun release()
}

/** The job and the span of its timeline (ms) that the voice-overs lie on. */
interface VoiceOverSession {
    fun jobId(): String

    /** 1 for one video, 2 for a multi-clip job. */
    fun sessionType(): Int

    /** Where the span starts on the media's own time. */
    fun timeOffset(): Long

    fun startPosition(): Long

    fun endPosition(): Long

    fun coverPath(): String?

    /** Whether the media has its own sound, which the page may keep or mute. */
    fun isOriginalSound(): Boolean

    fun isKeepVideo(): Boolean

    fun volume(): Float

    fun bgmVolume(): Float

    fun stitchAudio(): SSZStitchAudioEntity?

    /** The voice-overs saved before the page opened. */
    fun voiceoverList(): List<SSZMediaVoiceoverData>
}

/**
 * The voice-overs of the page in the order recorded: those saved before ([Item.inVideo]) and the
 * new ones; an undone one stays in the list, marked.
 */
class VoiceOverDataSource(private val session: VoiceOverSession) {

    class Item(val data: SSZMediaVoiceoverData, val inVideo: Boolean) {
        var isUndo = false
    }

    private val items = ArrayList<Item>()

    fun init() {
        items.clear()
        session.voiceoverList().forEach { items.add(Item(it, true)) }
    }

    fun dataList(): List<Item> = items

    fun voiceoverList(): List<SSZMediaVoiceoverData> = items.filter { !it.isUndo }.map { it.data }

    /** Whether the page changed the voice-overs: one recorded or one undone. */
    fun hasData(): Boolean = items.any { it.inVideo == it.isUndo }

    fun dataAt(positionMillis: Long): SSZMediaVoiceoverData? =
        items.firstOrNull { !it.isUndo && positionMillis >= it.data.startMillTime && positionMillis < it.data.endMillTime }?.data

    /** The take as a voice-over, added to the list; none for a take without sound or length. */
    fun createVoiceoverData(record: VoiceOverRecord?): SSZMediaVoiceoverData? {
        if (record == null || record.endProgress <= record.startProgress) {
            return null
        }
        val data = SSZMediaVoiceoverData(record.path, record.startProgress, record.endProgress)
        items.add(Item(data, false))
        return data
    }

    /** Undoes the last voice-over still in force. */
    fun undo(): Item? = items.lastOrNull { !it.isUndo }?.also { it.isUndo = true }
}

/** One take of the microphone: its file and where on the timeline it started and ended. */
class VoiceOverRecord(val path: String, val startProgress: Long) {
    var endProgress: Long = startProgress
}
