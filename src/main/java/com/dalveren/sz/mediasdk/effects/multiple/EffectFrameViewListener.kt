package com.dalveren.sz.mediasdk.effects.multiple

import com.dalveren.sz.mediasdk.voiceover.SSZVoiceoverMediaFrameView

/** Dragging the effect page's frame strip pauses the player and seeks it to the dragged time. */
class EffectFrameViewListener(private val activity: SSZMultipleEffectActivity) :
    SSZVoiceoverMediaFrameView.VoiceoverMediaFrameViewListener {
    override fun onSeekBegin() {
        activity.videoPlayer?.pause()
    }

    override fun onSeekEnd() {}

    override fun onSeek(time: Long) {
        activity.videoPlayer?.seekToSafely(time, true)
    }
}
