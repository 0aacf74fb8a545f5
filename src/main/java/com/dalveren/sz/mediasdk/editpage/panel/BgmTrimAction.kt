package com.dalveren.sz.mediasdk.editpage.panel

import com.dalveren.sz.mediasdk.bgm.trim.BGMVoiceCutView
import com.dalveren.sz.mediasdk.data.MusicInfo

/**
 * Ends the music cut: a confirmed cut's music goes to the page as the selected music; either way the
 * cut view slides out back to the music panel (the container's back action) and back works on the
 * music panel again.
 */
class BgmTrimAction(private val container: SSZEditPanelContainerView) : BGMVoiceCutView.TrimAction {
    override fun onTrimConfirm(musicInfo: MusicInfo, startMs: Long, endMs: Long) {
        container.onMusicSelect(true, musicInfo)
        close()
    }

    override fun onTrimCancel(musicInfo: MusicInfo) {
        close()
    }

    private fun close() {
        container.onAudioPause()
        container.handleBackAction()
        container.bgmPanelShown = false
    }
}
