package com.dalveren.sz.mmsplayer.player.common;

/** The MMS players' callbacks. */
public final class PlayerManager {
    private PlayerManager() {
    }

    /**
     * A player's state in ExoPlayer's terms (1 idle, 2 buffering, 3 ready, 4 ended) and its
     * bandwidth estimate in bits per second.
     */
    public interface PlayerStateCallback extends PlayerCommon.PlayerStateListener {
        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onBandwidthEstimate(long bitrateEstimate);
    }
}
