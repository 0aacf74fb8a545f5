/*
 * Mirrors the player's playing state onto the duration view's trim strip: the strip's seek bar
 * keeps the flag, and its play line resumes or pauses to match.
 */
package com.dalveren.sz.mediasdk.ui.view.edit.duration;

import android.os.Bundle;

import com.dalveren.sz.mediasdk.trim.trimframeview.MediaTrimFrameView;
import com.dalveren.sz.sszplayer.listeners.PlayerListener;

/** The strip's play line runs while the player plays and stops when it stops. */
public final class PlayerStateListener implements PlayerListener {
    private final SSZStickerDurationView view;

    public PlayerStateListener(SSZStickerDurationView view) {
        this.view = view;
    }

    @Override
    public void onPlayStateChanged(int playState) {
        MediaTrimFrameView frameView = view.mediaTrimFrameView;
        // A destroyed view or any missing piece skips the update entirely.
        if (view.isDestroyed || frameView == null || frameView.rangeSeekBarView == null || view.playerHolder.player == null) {
            return;
        }
        // The state comes from the player itself, not from the playState argument. The stored flag
        // is what StripListener checks on thumb release to decide whether to restart the player.
        boolean playing = view.playerHolder.player.isPlaying();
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
