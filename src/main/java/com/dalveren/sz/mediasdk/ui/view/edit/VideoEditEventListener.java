package com.dalveren.sz.mediasdk.ui.view.edit;

import android.os.Bundle;

import com.dalveren.sz.player.base.BaseVideoView;
import com.dalveren.sz.sszplayer.listeners.PlayerListener;

/**
 * The video page's player states: while the video plays the player draws the GIF stickers, so the
 * edit layer's own GIFs hold still, and move again when it stops.
 */
public final class VideoEditEventListener implements PlayerListener {
    private final SSZMediaVideoEditFragment fragment;

    public VideoEditEventListener(SSZMediaVideoEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPlayStateChanged(int playState) {
        if (fragment.editLayer != null) {
            fragment.editLayer.updateGifPlayback(playState == BaseVideoView.STATE_PLAYING);
        }
    }

    @Override
    public void onPlayEvent(int event, Bundle bundle) {
    }
}
