/*
 * Publishes the local audio and video tracks and changes their mute state through blocking protoo
 * requests. publish asks the server for a stream and records the returned id as a PublishStream on
 * the peer. It then enables the track unless muted, logs, and tells the dispatcher. Any failure,
 * including a null track, becomes a local audio or video error with code 6000. setMuted asks the
 * server to change the stream of one kind and updates the local flag only on success.
 */
package com.dalveren.sszrtc.srtn.peer;

import android.content.Context;
import android.os.Handler;

import com.dalveren.sszrtc.helpers.proto.logstream.PeerLogStream;
import com.dalveren.sszrtc.protoo.ProtooClient;
import com.dalveren.sszrtc.srtn.PublishStream;
import com.dalveren.sszrtc.srtn.sfu.SfuClient;
import com.dalveren.sszrtc.utils.LogUtils;
import com.dalveren.sszrtc.utils.dispatchers.EventDispatcher2;
import com.dalveren.sszrtc.video.VideoEncoderConfiguration;

import org.json.JSONObject;
import org.webrtc.MediaStreamTrack;

/**
 * The local peer: publishes its audio and video ("publish" with the kind, muted or not; the server
 * answers the stream id; events 101 audio, 201 video) and mutes them ("mutePublishStream"; 102/103
 * audio, 202/203 video are told by the engine).
 */
public class LocalPeer extends Peer {
    private final ProtooClient protooClient;
    private final SfuClient sfuClient;
    private final EventDispatcher2 dispatcher;
    private final PeerLogStream logStream;
    public VideoEncoderConfiguration videoEncoderConfiguration;
    public byte[] mediaMetadata;

    public LocalPeer(ProtooClient protooClient, String peerId, Handler handler, SfuClient sfuClient,
            EventDispatcher2 dispatcher, PeerLogStream logStream) {
        super(peerId, handler);
        this.protooClient = protooClient;
        this.sfuClient = sfuClient;
        this.dispatcher = dispatcher;
        this.logStream = logStream;
    }

    public void setVideoEncoderConfiguration(VideoEncoderConfiguration configuration) {
        videoEncoderConfiguration = configuration;
    }

    public void publishAudio(Context context, MediaStreamTrack track, boolean mute, boolean notify) {
        publish("audio", track, mute, 101);
    }

    public void publishVideo(MediaStreamTrack track, boolean mute, boolean notify) {
        publish("video", track, mute, 201);
    }

    private void publish(String kind, MediaStreamTrack track, boolean mute, int event) {
        try {
            if (track == null) {
                throw new IllegalStateException(kind + " track is null");
            }
            // Blocks the calling thread until the server answers or the client's timeout runs out.
            String res = protooClient.syncRequest("publish", request -> {
                request.put("mediaKind", kind);
                request.put("muted", mute);
            });
            // A response without an id gives stream id 0.
            PublishStream stream = new PublishStream(id, new JSONObject(res).optLong("id"), kind);
            stream.muted = mute;
            addStream(stream);
            // This line is reached only after the server accepts, so a failed request leaves the
            // track and the peer's streams unchanged.
            track.setEnabled(!mute);
            logStream.record("publish " + kind);
            dispatcher.onLocalUserEvent(event);
        } catch (Exception e) {
            LogUtils.warn("LocalPeer", "publish " + kind, e);
            // Any kind other than audio is reported as a video error.
            if (kind.equals("audio")) {
                dispatcher.onLocalAudioError(6000, e);
            } else {
                dispatcher.onLocalVideoError(6000, e);
            }
        }
    }

    /** Mutes or unmutes the published stream of a kind. */
    public void setMuted(String kind, boolean muted) {
        PublishStream stream = getStream(kind);
        if (stream == null) {
            // When getStream returns null, nothing is sent.
            return;
        }
        long streamId = stream.id;
        try {
            protooClient.syncRequest("mutePublishStream", request -> {
                request.put("streamId", streamId);
                request.put("muted", muted);
            });
            // The flag changes only after the server accepts; on failure it keeps its old value
            // and the error is only logged. The track's enabled state is not changed here.
            stream.muted = muted;
        } catch (Exception e) {
            LogUtils.warn("LocalPeer", "mutePublishStream " + kind, e);
        }
    }

    public void setMediaMetadata(int type, byte[] uuid, byte[] data) {
        mediaMetadata = data;
    }
}
