package com.dalveren.sz.mmsplayer.player.playerview;

import com.dalveren.sz.mmsplayer.urlgenerate.UrlResult;

import java.util.Map;

/**
 * The playback states of an MMS player view, as its React view manager takes them.
 */
public interface PlayerStateCallback {
    void onPlaying();

    void onPause();

    void onEnd();

    void onError(int errCode, String errMsg);

    void onFirstFrameReady();

    void onBuffering();

    void onBufferEnd();

    /** Position and duration in milliseconds. */
    void onProgress(int progress, int total);

    void onPlayerInfoUpdate(Map<String, Object> playerInfo);

    void onPlayingWithParam(String param, long time);

    void onTaskKeyUpdate(String msg);

    void onVideoUrlChanged(UrlResult urlResult);
}
