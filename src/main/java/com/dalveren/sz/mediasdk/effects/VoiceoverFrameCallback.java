package com.dalveren.sz.mediasdk.effects;

import com.dalveren.sz.mediasdk.voiceover.SSZVoiceoverMediaFrameView;

/** Dragging the effect page's frame strip pauses the video and seeks it to the dragged time. */
final class VoiceoverFrameCallback implements SSZVoiceoverMediaFrameView.VoiceoverMediaFrameViewListener {
    private final SSZTransitionEffectsActivity activity;

    VoiceoverFrameCallback(SSZTransitionEffectsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSeekBegin() {
        activity.mSSZVideoPlayer.pause();
    }

    @Override
    public void onSeekEnd() {
        activity.mLastSeekTime = -1;
    }

    @Override
    public void onSeek(long time) {
        activity.mLastSeekTime = time;
        activity.mSSZVideoPlayer.seekToSafely(time, true);
    }
}
