/*
 * Callbacks about the room's remote users, keyed by userId, with the same events as
 * RemoteUserListener but AudioStats and VideoStats for statistics and network quality given as
 * uplink and downlink strings.
 */
package com.dalveren.sszrtc.interfaces;

import com.dalveren.sszrtc.monitor.stats.AudioStats;
import com.dalveren.sszrtc.monitor.stats.VideoStats;

/** The WebRTC engine's hearer of the room's remote users: joining (event 1), leaving (event 0), media. */
public interface RoomListener {
    void onRemoteAudioError(String userId, int code, Throwable error);

    void onRemoteAudioStats(String userId, AudioStats stats);

    void onRemoteAudioVolume(String userId, float volume);

    void onRemoteNetworkQuality(String userId, String uplink, String downlink);

    void onRemoteUserEvent(String userId, int event);

    void onRemoteVideoError(String userId, int code, Throwable error);

    void onRemoteVideoFirstFrameRendered(String userId, int width, int height);

    void onRemoteVideoStats(String userId, VideoStats stats);
}
