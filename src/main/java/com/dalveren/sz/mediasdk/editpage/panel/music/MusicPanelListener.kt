package com.dalveren.sz.mediasdk.editpage.panel.music

import com.dalveren.sz.mediasdk.data.MusicInfo

/**
 * Hears the edit page's music panel (the first six members) or the v3 music panel's tabs (the
 * rest); a listener takes the members of the panel it hears.
 */
interface MusicPanelListener {
    /** A music was picked ([isSelect]) or dropped. */
    fun onMusicSelect(isSelect: Boolean, musicInfo: MusicInfo?) {}

    /** The original sound's volume ([isKeepOringal]) or the music's changed to [rate] (0-1). */
    fun onMusicPanelVolumeChanged(isKeepOringal: Boolean, rate: Float, fromUser: Boolean) {}

    fun onAudioStart() {}

    fun onAudioPause() {}

    fun onMusicPanelClose() {}

    /** The user asks to cut the picked music. */
    fun onMusicCutClick(musicInfo: MusicInfo) {}

    fun onPanelClosed() {}

    /** The music is to play or pause. */
    fun onMusicClicked(musicInfo: MusicInfo) {}

    /** A tab's music at [position] was picked ([isSelected]) or dropped. */
    fun onMusicPicked(isSelected: Boolean, info: MusicInfo?, position: Int) {}

    fun onMusicApply(musicInfo: MusicInfo?, isMaskTryEffect: Boolean, isFromHashTag: Boolean) {}

    /** Whether the panel takes taps on its music. */
    fun isPanelActive(): Boolean = false

    fun setBgmVolume(volume: Float) {}

    fun setSeekBarState(enabled: Boolean) {}
}
