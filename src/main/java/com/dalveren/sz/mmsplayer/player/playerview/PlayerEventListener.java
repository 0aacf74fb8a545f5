package com.dalveren.sz.mmsplayer.player.playerview;

import com.dalveren.sz.mmsplayer.urlgenerate.UrlResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The playback events of an MMS player view, as the view that plays sends them to its owner.
 */
public interface PlayerEventListener {

    void onPlaying();

    void onPause();

    void onEnd();

    void onError(int errorCode, String errorMessage);

    void onFirstFrameReady();

    void onBuffering();

    void onBufferEnd();

    /**
     * Position and duration in milliseconds.
     */
    void onProgress(int currentPosition, int duration);

    void onPlayerInfoUpdate(Map info);

    void onPlayingWithParam(String param, long value);

    void onTaskKeyUpdate(String taskKey);

    /**
     * The player moved to another url (format) of the video.
     */
    void onVideoUrlChanged(UrlResult urlResult);

    /**
     * The player's tracking records, each a map of field to value.
     */
    default void onTrackingData(ArrayList<HashMap<String, String>> trackingData) {
    }
}
