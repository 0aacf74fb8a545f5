/*
 * Listens to the effect page's player and acts only on progress; the other player events are left
 * empty. Each progress report writes directly into the activity's fields, so the activity's player
 * and frame view must be set before playback starts reporting.
 */
package com.dalveren.sz.mediasdk.effects;

import androidx.lifecycle.Lifecycle;

import com.dalveren.sz.player.business.listeners.VideoBusinessListener;

/**
 * The effect page's player progress: the frame strip follows it, and at the end of the kept span the
 * video pauses and goes back to the span's start.
 */
final class ChooseCoverArtCallback implements VideoBusinessListener {
    private final SSZTransitionEffectsActivity activity;

    ChooseCoverArtCallback(SSZTransitionEffectsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(long position, long duration) {
        // The position is saved and drawn even when it lies past the kept span.
        activity.mLastUpdateTime = position;
        activity.mEffectFrameView.updateProgress(position);
        // Once the position passes the span, playback pauses, seeks back to the span's start, and
        // the strip is moved there too, so it does not stay on the frame that overshot.
        if (activity.isBeyondTrimRange(position)) {
            activity.mSSZVideoPlayer.pause();
            activity.mSSZVideoPlayer.seekToSafely(activity.getTrimStartTime(), true);
            activity.mEffectFrameView.updateProgress(activity.getTrimStartTime());
        }
    }

    @Override
    public void onRenderSizeChanged(int width, int height, int rotation) {
    }

    @Override
    public void onFirstFrame() {
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onLifecycleEvent(Lifecycle.Event event) {
    }

    @Override
    public void onRelease() {
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int rotation) {
    }

    @Override
    public void onEvent2014() {
    }

    @Override
    public void onEvent2016() {
    }

    @Override
    public void onEvent3914() {
    }
}
