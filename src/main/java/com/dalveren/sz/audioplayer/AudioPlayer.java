package com.dalveren.sz.audioplayer;

/**
 * @description: 音频播放类
 */
public interface AudioPlayer {

    long getCurrentPosition();

    void seekTo(long time);

    void pause();

    void release();

    boolean isEnded();

}
