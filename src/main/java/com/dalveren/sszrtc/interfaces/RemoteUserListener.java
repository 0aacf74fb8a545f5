/*
 * Callbacks about one remote user, keyed by peerId: audio and video errors with a code and
 * Throwable, statistics, audio volume, network quality as two strings, membership events, and the
 * size of its first rendered video frame.
 */
package com.dalveren.sszrtc.interfaces;

import com.dalveren.sszrtc.monitor.stats.RemoteAudioStats;
import com.dalveren.sszrtc.monitor.stats.RemoteVideoStats;

/** Hears the remote user of the room: its joining (event 1), leaving (event 0), media and network. */
public interface RemoteUserListener {
    void onRemoteAudioError(String peerId, int code, Throwable t);

    void onRemoteAudioStats(String peerId, RemoteAudioStats stats);

    void onRemoteAudioVolume(String peerId, float volume);

    void onRemoteNetworkQuality(String peerId, String outbound, String inbound);

    void onRemoteUserEvent(String peerId, int event);

    void onRemoteVideoError(String peerId, int code, Throwable t);

    void onRemoteVideoFirstFrameRendered(String peerId, int width, int height);

    void onRemoteVideoStats(String peerId, RemoteVideoStats stats);
}
