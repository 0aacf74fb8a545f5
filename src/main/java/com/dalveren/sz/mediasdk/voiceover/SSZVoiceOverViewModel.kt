package com.dalveren.sz.mediasdk.voiceover

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.dalveren.sz.mediasdk.data.SSZMediaVoiceoverData
import com.dalveren.sz.mediasdk.event.VoiceOverResultEvent
import com.dalveren.sz.mediasdk.voiceover.compat.VoiceOverRepository
import com.dalveren.sz.mediasdk.voiceover.compat.VoiceOverSession
import com.dalveren.sz.mediasdk.voiceover.track.VoiceOverTrackPresenter

/**
 * The voice-over page's state: the repository it records over (set by the page once it is made),
 * the voice-overs in force and whether the video keeps its own sound.
 */
class SSZVoiceOverViewModel(application: Application) : AndroidViewModel(application) {

    class KeepVideoState(val keepVideo: Boolean)

    val voiceOverListData = MutableLiveData<List<SSZMediaVoiceoverData>>()
    val keepVoiceData = MutableLiveData<Boolean>()

    var repository: VoiceOverRepository? = null
    var isMultipleVideoFeatures = false
    var keepVideoState: KeepVideoState? = null
    var track: VoiceOverTrackPresenter? = null

    val startPosition: Long
        get() = currentSession()?.startPosition() ?: 0L

    val endPosition: Long
        get() = currentSession()?.endPosition() ?: 0L

    /** Where the frame strip's timeline comes from. */
    val timelineProvider: VoiceOverRepository?
        get() = repository

    fun currentSession(): VoiceOverSession? = repository?.session()

    fun getVoiceoverCompat(): VoiceOverRepository? = repository

    fun voiceOverList(): List<SSZMediaVoiceoverData> = repository?.dataSource()?.voiceoverList() ?: emptyList()

    /** None without a repository. */
    fun buildResult(): VoiceOverResultEvent? {
        val session = currentSession() ?: return null
        return VoiceOverResultEvent(voiceOverList(), keepVoiceData.value ?: session.isKeepVideo())
    }
}
