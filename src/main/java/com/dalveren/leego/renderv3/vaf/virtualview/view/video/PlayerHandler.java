/*
 * Declares the playback operations Player implements: set-up, start, stop, seek and teardown.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.video;

/**
 * 播放器抽象层
 */
interface PlayerHandler {
    void destroyVideoPlayer();

    void init();

    void seek2(int pos);

    void start();

    void stop();
}
