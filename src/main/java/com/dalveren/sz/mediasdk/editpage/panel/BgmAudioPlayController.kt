package com.dalveren.sz.mediasdk.editpage.panel

import com.dalveren.sz.mediasdk.bgm.trim.BGMVoiceCutView
import com.dalveren.sz.mediasdk.data.MusicInfo

/**
 * Plays and pauses for the music cut view as the music panel's own play control does (the page's
 * player through the view model and the panel callback).
 */
class BgmAudioPlayController(private val container: SSZEditPanelContainerView) : BGMVoiceCutView.AudioPlayController {
    override fun play(musicInfo: MusicInfo, startMs: Long) {
        container.onAudioStart()
    }

    override fun pause() {
        container.onAudioPause()
    }
}
