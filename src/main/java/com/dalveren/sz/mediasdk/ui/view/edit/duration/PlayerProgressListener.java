/*
 * Keeps the duration view's trim strip in step with its player and sets the view's isCompleted
 * flag. MenuClickListener reads that flag to seek back to the sticker's start on the next tap.
 * Only onProgress and onComplete act.
 */
package com.dalveren.sz.mediasdk.ui.view.edit.duration;

import androidx.lifecycle.Lifecycle;

import com.dalveren.sz.player.business.listeners.VideoBusinessListener;

/** The strip's play line follows the player's position; at the media's end the view marks it done. */
public final class PlayerProgressListener implements VideoBusinessListener {
    private final SSZStickerDurationView view;

    public PlayerProgressListener(SSZStickerDurationView view) {
        this.view = view;
    }

    @Override
    public void onProgress(long position, long duration) {
        // Progress is ignored once the view is destroyed or while it has no strip, and that
        // includes the completion check.
        if (view.isDestroyed || view.mediaTrimFrameView == null) {
            return;
        }
        view.mediaTrimFrameView.setPlayPos(position, false);
        // The flag is recomputed on every tick, so progress before the end clears it again. A
        // duration of 0 never counts as done.
        view.isCompleted = duration > 0 && position >= duration;
    }

    @Override
    public void onRenderSizeChanged(int width, int height, int rotation) {
    }

    @Override
    public void onFirstFrame() {
    }

    @Override
    public void onComplete() {
        // Set even if no progress tick reached the duration, so the next tap on play still seeks
        // back.
        view.isCompleted = true;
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
