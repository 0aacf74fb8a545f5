/*
 * Relays the frame strip's events to an SSZMediaTrimView, checking its player, trim action and
 * snapshot controller for null on each call. Scrolling or pressing a handle pauses the player. It
 * restarts when the strip comes to rest and the caller reports it was playing, or when a handle is
 * released while the seek bar is in its playing state. onTrimStart and onTrimEnd bracket a trim by
 * stopping and then restoring user interaction with the trim view.
 */
package com.dalveren.sz.mediasdk.trim;

import androidx.recyclerview.widget.RecyclerView;

import com.dalveren.sz.mediasdk.trim.trimframeview.MediaTrimFrameView;

/**
 * The frame strip's events drive the trim view's player: a seek moves it, a scroll pauses it until
 * the strip rests, and the top bar takes no touch while a trim is under way.
 */
final class FrameListener implements MediaTrimFrameView.FrameViewListener {
    private final SSZMediaTrimView trimView;

    FrameListener(SSZMediaTrimView trimView) {
        this.trimView = trimView;
    }

    @Override
    public void onScrollStateChanged2(int newState, boolean isPlaying) {
        if (trimView.player == null) {
            return;
        }
        // Any state but idle pauses playback. Idle restarts it only when the caller passes
        // isPlaying as true.
        if (newState != RecyclerView.SCROLL_STATE_IDLE) {
            trimView.player.pause();
        } else if (isPlaying) {
            trimView.player.start();
        }
    }

    @Override
    public boolean onTimeTextChanged(String time, long duration, boolean force) {
        return false;
    }

    @Override
    public void onSeek(long seekEndTime, boolean needToast) {
        if (trimView.player != null) {
            // The player seeks first, then the trim action hears the same time, narrowed to int.
            trimView.player.seekTo(seekEndTime, true);
        }
        if (trimView.trimViewAction != null) {
            trimView.trimViewAction.onVideoChange((int) seekEndTime);
        }
    }

    @Override
    public boolean shouldUpdateTime() {
        return true;
    }

    @Override
    public void onRangeChanged() {
        if (trimView.snapshotController != null) {
            // The snapshot follows the left edge of the chosen range, so moving either handle
            // reports the current left time.
            trimView.snapshotController.setSnapshotTime(trimView.frameView.getChooseLeftTime());
        }
    }

    @Override
    public void onThumbPressed(RangeSeekBarView.Thumb thumb) {
        if (trimView.player != null) {
            trimView.player.pause();
        }
    }

    @Override
    public void onThumbReleased(RangeSeekBarView.Thumb thumb) {
        // Playback resumes after a handle drag only if the seek bar still marks itself as playing.
        if (trimView.player != null && trimView.frameView.rangeSeekBarView.playing) {
            trimView.player.start();
        }
    }

    @Override
    public boolean shouldSkipToast(boolean toastMin, RangeSeekBarView.Thumb thumb) {
        return false;
    }

    @Override
    public void onTrimStart() {
        SSZMediaTrimView.temporaryStopUserInteraction(trimView, true);
    }

    @Override
    public void onTrimEnd() {
        SSZMediaTrimView.temporaryStopUserInteraction(trimView, false);
    }
}
