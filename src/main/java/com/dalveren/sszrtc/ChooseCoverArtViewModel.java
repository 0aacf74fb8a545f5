package com.dalveren.sszrtc;

import androidx.annotation.NonNull;

/**
 * The WebRTC engine's join parameters: the room server (configs), the signaling URL, the app and
 * token, the local peer and what it publishes, and whether this join reconnects an earlier one.
 */
public class ChooseCoverArtViewModel {
    @NonNull public final String serverUrl;
    @NonNull public final String signalingUrl;
    public final String appId;
    public final String token;
    @NonNull public final String peerId;
    public final boolean publishAudio;
    public final boolean publishVideo;
    private final boolean reconnect;

    public ChooseCoverArtViewModel(@NonNull String serverUrl, @NonNull String signalingUrl, String appId,
            String token, @NonNull String peerId, boolean publishAudio, boolean publishVideo, boolean reconnect) {
        this.serverUrl = serverUrl;
        this.signalingUrl = signalingUrl;
        this.appId = appId;
        this.token = token;
        this.peerId = peerId;
        this.publishAudio = publishAudio;
        this.publishVideo = publishVideo;
        this.reconnect = reconnect;
    }

    public boolean isReconnect() {
        return reconnect;
    }

    /** The same join, as a reconnect. */
    public ChooseCoverArtViewModel reconnect() {
        return new ChooseCoverArtViewModel(serverUrl, signalingUrl, appId, token, peerId, publishAudio,
                publishVideo, true);
    }
}
