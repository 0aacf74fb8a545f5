package com.dalveren.sz.mediasdk.editpage.panel.music

import com.dalveren.sz.mediasdk.data.MusicInfo

/**
 * Hears the edit page's music panel.
 */
interface MusicPanelListener {
    /** A music was picked ([isSelect]) or dropped. */
    fun onMusicSelect(isSelect: Boolean, musicInfo: MusicInfo?)

    /** The original sound's volume ([isKeepOringal]) or the music's changed to [rate] (0-1). */
    fun onMusicPanelVolumeChanged(isKeepOringal: Boolean, rate: Float, fromUser: Boolean)

    fun onAudioStart()

    fun onAudioPause()

    fun onMusicPanelClose()

    /** The user asks to cut the picked music. */
    fun onMusicCutClick(musicInfo: MusicInfo)
}
