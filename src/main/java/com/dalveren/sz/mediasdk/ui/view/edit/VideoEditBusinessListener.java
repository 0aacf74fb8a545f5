/*
 * Drives the edit page's player on two events: reaching the end of the kept span and a change in
 * video size. Both the progress check and completion pass the fragment to
 * SSZMediaVideoEditFragment.refreshEditLayerState, so the kept end and the video's natural end
 * restart the page the same way. The other callbacks do nothing.
 */
package com.dalveren.sz.mediasdk.ui.view.edit;

import androidx.lifecycle.Lifecycle;

import com.dalveren.sz.mediasdk.ui.view.bottombar.MediaEditBottomBarEntity;
import com.dalveren.sz.player.business.listeners.VideoBusinessListener;

/**
 * The video page's player: it renders at the video's size, and once it passes the media's kept
 * end, or the video ends, the page starts over from the kept start.
 */
public final class VideoEditBusinessListener implements VideoBusinessListener {
    private final SSZMediaVideoEditFragment fragment;
    private final MediaEditBottomBarEntity editEntity;

    public VideoEditBusinessListener(SSZMediaVideoEditFragment fragment, MediaEditBottomBarEntity editEntity) {
        this.fragment = fragment;
        this.editEntity = editEntity;
    }

    @Override
    public void onProgress(long position, long duration) {
        // With no trimmer entity, or an end of 0, the kept end counts as unset and only onComplete
        // restarts the page. With an end of 5000, any progress of 5000 or more triggers the
        // refresh, and it does so on every such tick.
        long end = editEntity.getTrimmerEntity() == null ? 0L : editEntity.getTrimmerEntity().getVideoEndTime();
        if (end > 0L && position >= end) {
            SSZMediaVideoEditFragment.refreshEditLayerState(fragment);
        }
    }

    @Override
    public void onComplete() {
        SSZMediaVideoEditFragment.refreshEditLayerState(fragment);
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int rotation) {
        // A video turned 90 or 270 degrees renders with width and height swapped: a 1920 by 1080
        // stream at rotation 90 renders as 1080 by 1920.
        if (rotation == 90 || rotation == 270) {
            fragment.videoPlayer.updateRenderSize(height, width);
        } else {
            fragment.videoPlayer.updateRenderSize(width, height);
        }
    }

    @Override
    public void onRenderSizeChanged(int width, int height, int rotation) {
    }

    @Override
    public void onFirstFrame() {
    }

    @Override
    public void onLifecycleEvent(Lifecycle.Event event) {
    }

    @Override
    public void onRelease() {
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
