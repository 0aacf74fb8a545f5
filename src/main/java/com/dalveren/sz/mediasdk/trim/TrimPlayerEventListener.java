/*
 * Keeps the strip's range bar in step with the player's play state. It reads isPlaying from the
 * player rather than using the playState argument, copies it to the bar's playing flag and then
 * resumes or pauses the strip.
 */
package com.dalveren.sz.mediasdk.trim;

import android.os.Bundle;

import com.dalveren.sz.mediasdk.trim.trimframeview.MediaTrimFrameView;
import com.dalveren.sz.sszplayer.listeners.PlayerListener;

/** The strip's play line runs while the player plays and stops when it stops. */
public final class TrimPlayerEventListener implements PlayerListener {
    private final SSZMediaTrimView trimView;

    public TrimPlayerEventListener(SSZMediaTrimView trimView) {
        this.trimView = trimView;
    }

    @Override
    public void onPlayStateChanged(int playState) {
        MediaTrimFrameView frameView = trimView.frameView;
        // Does nothing until the frame view, its bar and the player all exist.
        if (frameView == null || frameView.rangeSeekBarView == null || trimView.player == null) {
            return;
        }
        boolean playing = trimView.player.isPlaying();
        frameView.rangeSeekBarView.playing = playing;
        if (playing) {
            frameView.resumePlay();
        } else {
            frameView.pausePlay();
        }
    }

    @Override
    public void onPlayEvent(int event, Bundle bundle) {
    }
}
