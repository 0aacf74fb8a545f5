package com.velviria.player;

/**
 * The MMC player's audio/video player behind a video view.
 */
public interface IMMCAVPlayerView {
    /** Stops it and frees its decoder and surface. */
    void release();
}
