/*
 * Base of the room engines, in which every method has a default that does nothing. Boolean queries
 * return false by default, and getCameraId and getSessionId return null. A subclass therefore
 * overrides only the calls it supports, and callers may invoke any other call without checking the
 * engine's type. Several calls come in parallel forms: overloads taking either a ResultCallback or
 * a Callback, a join by JoinConfig beside a rejoin by ChooseCoverArtViewModel, and pairs such as
 * setupLocalView and setupLocalVideoView. Which form works depends only on the subclass's
 * overrides.
 */
package com.dalveren.sszrtc;

import android.view.Window;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.dalveren.sszrtc.audio.AudioEncoderConfiguration;
import com.dalveren.sszrtc.interfaces.Callback;
import com.dalveren.sszrtc.interfaces.ConnectionListener;
import com.dalveren.sszrtc.interfaces.NetworkListener;
import com.dalveren.sszrtc.interfaces.RemoteUserListener;
import com.dalveren.sszrtc.interfaces.ResultCallback;
import com.dalveren.sszrtc.interfaces.RoomListener;
import com.dalveren.sszrtc.interfaces.ServerListener;
import com.dalveren.sszrtc.protoo.ProtooListener;
import com.dalveren.sszrtc.video.VideoEncoderConfiguration;
import com.dalveren.sszrtc.video.VideoProcessor;
import com.dalveren.sszrtc.video.VideoRenderer;
import com.dalveren.sszrtc.view.RenderView;

import org.json.JSONObject;

/**
 * A real-time room engine: joins a room over signaling, publishes local media, hears remote users.
 * The mediasoup engine and the WebRTC engine each take their own set of these calls; a call the
 * engine does not take does nothing.
 */
public abstract class RtcEngine {
    /**
     * The default ignores the config, so nothing connects unless a subclass overrides this.
     */
    public void joinRoom(@NonNull JoinConfig config) {
    }

    public void setLifecycleOwner(@NonNull LifecycleOwner owner) {
    }

    public void leaveRoom() {
    }

    public void destroy() {
    }

    public void setRemoteAudioVolume(float volume) {
    }

    public void setVideoEncoderConfiguration(VideoEncoderConfiguration configuration) {
    }

    public void addNetworkListener(@NonNull NetworkListener listener) {
    }

    public void addServerListener(@NonNull ServerListener listener) {
    }

    public void addRoomListener(@NonNull RemoteUserListener listener) {
    }

    public void setupRemoteView(@NonNull RenderView view) {
    }

    public void setupLocalView(@NonNull RenderView view) {
    }

    public void clearLocalView() {
    }

    public void clearRemoteView() {
    }

    /**
     * false is the default answer, meaning no preview was started.
     */
    public boolean startPreview() {
        return false;
    }

    public boolean stopPreview() {
        return false;
    }

    /**
     * The frame is NV21 bytes of width by height pixels; the default drops it.
     */
    public void pushExternalVideoFrame(
            @NonNull byte[] nv21Data, int width, int height, int rotation, long timestampNs) {
    }

    /**
     * The default never invokes the callback, so a caller waiting on it gets no answer from an
     * engine that does not override this.
     */
    public void switchCamera(String cameraId, ResultCallback<String> callback) {
    }

    public void setCameraId(String cameraId) {
    }

    public void setVideoProcessor(VideoProcessor processor) {
    }

    /**
     * Both this and isLocalAudioMutedState report unmuted by default; each engine answers through
     * whichever one it overrides.
     */
    public boolean isLocalAudioMuted() {
        return false;
    }

    public boolean isLocalVideoMuted() {
        return false;
    }

    public void muteLocalAudio(boolean mute, boolean notify) {
    }

    public void muteLocalVideo(boolean mute, boolean notify) {
    }

    public void keepScreenOn(@NonNull Window window, boolean on) {
    }

    public void setupExternalVideoSource() {
    }

    public void setMediaMetadata(int type, byte[] uuid, @NonNull byte[] data) {
    }

    public void setSpeakerphoneOn(boolean on) {
    }

    /**
     * null means no camera is known.
     */
    public String getCameraId() {
        return null;
    }

    public void setAudioEncoderConfiguration(AudioEncoderConfiguration configuration) {
    }

    /**
     * As with every callback-taking default here, the callback is never invoked unless a subclass
     * overrides the method.
     */
    public void addPublishStreamUrl(
            @NonNull String url, boolean transcodingEnabled, ResultCallback<String> callback) {
    }

    public void removePublishStreamUrl(@NonNull String url, ResultCallback<String> callback) {
    }

    /**
     * Overloaded with the Callback form below; a call resolves by the callback's static type, so
     * overriding one form does not cover the other.
     */
    public void setLiveTranscoding(@NonNull JSONObject transcoding, ResultCallback<String> callback) {
    }

    public void setProtooListener(@NonNull ProtooListener listener) {
    }

    /**
     * The parameters carry isReconnect, which the WebRTC engine's worker sends in its "join"
     * request.
     */
    public void rejoinRoom(@NonNull ChooseCoverArtViewModel joinParams) {
    }

    /**
     * null means no session is known.
     */
    public String getSessionId() {
        return null;
    }

    public boolean isLocalAudioMutedState() {
        return false;
    }

    public boolean isLocalVideoMutedState() {
        return false;
    }

    public void setupPreferCameraFace(String face) {
    }

    public void setLiveTranscoding(@NonNull JSONObject transcoding, Callback<String> callback) {
    }

    /**
     * The default never invokes the callback.
     */
    public void removeAudioFlag(String flag, Callback<String> callback) {
    }

    public void setVideoRenderer(VideoRenderer videoSink) {
    }

    public void setupLocalVideoView(@NonNull RenderView renderView) {
    }

    public void releaseLocalVideoView() {
    }

    public void setupRemoteVideoView(@NonNull RenderView renderView) {
    }

    public void releaseRemoteVideoView() {
    }

    /**
     * Counterpart of the ResultCallback form above; each engine overrides its own form.
     */
    public void addPublishStreamUrl(@NonNull String url, boolean transcodingEnabled, Callback<String> callback) {
    }

    public void removePublishStreamUrl(@NonNull String url, Callback<String> callback) {
    }

    public void addConnectionListener(@NonNull ConnectionListener listener) {
    }

    /**
     * Takes a RoomListener, unlike addRoomListener, which takes a RemoteUserListener.
     */
    public void addLifecycleListener(@NonNull RoomListener listener) {
    }

    /**
     * Takes the same ServerListener type as addServerListener.
     */
    public void addStatsListener(@NonNull ServerListener listener) {
    }

    public void bindLifecycle(@NonNull LifecycleOwner owner) {
    }
}
