/*
 * Acts on the player's business callbacks for the trim view only at completion; every other
 * callback is empty. On completion it seeks back to the trim view's chosen left time and starts
 * again, so playback loops from the left edge.
 */
package com.dalveren.sz.mediasdk.trim;

import androidx.lifecycle.Lifecycle;

import com.dalveren.sz.player.business.listeners.VideoBusinessListener;

/** At the media's end the player starts over at the chosen left edge. */
public final class TrimPlayerBusinessListener implements VideoBusinessListener {
    private final SSZMediaTrimView trimView;

    public TrimPlayerBusinessListener(SSZMediaTrimView trimView) {
        this.trimView = trimView;
    }

    @Override
    public void onProgress(long position, long duration) {
    }

    @Override
    public void onRenderSizeChanged(int width, int height, int rotation) {
    }

    @Override
    public void onFirstFrame() {
    }

    @Override
    public void onComplete() {
        // Skipped when the trim view has no player.
        if (trimView.player != null) {
            trimView.player.seekTo(trimView.getChooseLeftTime(), true);
            // The seek comes before start, so playback resumes at the left edge rather than at the
            // end.
            trimView.player.start();
        }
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
