package com.dalveren.sszrtc;

import android.view.Window;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.dalveren.sszrtc.audio.AudioEncoderConfiguration;
import com.dalveren.sszrtc.interfaces.NetworkListener;
import com.dalveren.sszrtc.interfaces.RemoteUserListener;
import com.dalveren.sszrtc.interfaces.ResultCallback;
import com.dalveren.sszrtc.interfaces.ServerListener;
import com.dalveren.sszrtc.protoo.ProtooListener;
import com.dalveren.sszrtc.video.VideoEncoderConfiguration;
import com.dalveren.sszrtc.video.VideoProcessor;
import com.dalveren.sszrtc.view.RenderView;

import org.json.JSONObject;

/** A real-time room engine: joins a room over signaling, publishes local media, hears remote users. */
public abstract class RtcEngine {
    public abstract void joinRoom(@NonNull JoinConfig config);

    public abstract void setLifecycleOwner(@NonNull LifecycleOwner owner);

    public abstract void leaveRoom();

    public abstract void destroy();

    public abstract void setRemoteAudioVolume(float volume);

    public abstract void setVideoEncoderConfiguration(VideoEncoderConfiguration configuration);

    public abstract void addNetworkListener(@NonNull NetworkListener listener);

    public abstract void addServerListener(@NonNull ServerListener listener);

    public abstract void addRoomListener(@NonNull RemoteUserListener listener);

    public abstract void setupRemoteView(@NonNull RenderView view);

    public abstract void setupLocalView(@NonNull RenderView view);

    public abstract void clearLocalView();

    public abstract void clearRemoteView();

    public abstract boolean startPreview();

    public abstract boolean stopPreview();

    public abstract void pushExternalVideoFrame(
            @NonNull byte[] nv21Data, int width, int height, int rotation, long timestampNs);

    public abstract void switchCamera(String cameraId, ResultCallback<String> callback);

    public abstract void setCameraId(String cameraId);

    public abstract void setVideoProcessor(VideoProcessor processor);

    public abstract boolean isLocalAudioMuted();

    public abstract boolean isLocalVideoMuted();

    public abstract void muteLocalAudio(boolean mute, boolean notify);

    public abstract void muteLocalVideo(boolean mute, boolean notify);

    public abstract void keepScreenOn(@NonNull Window window, boolean on);

    public abstract void setupExternalVideoSource();

    public abstract void setMediaMetadata(int type, byte[] uuid, @NonNull byte[] data);

    public abstract void setSpeakerphoneOn(boolean on);

    public abstract String getCameraId();

    public abstract void setAudioEncoderConfiguration(AudioEncoderConfiguration configuration);

    public abstract void addPublishStreamUrl(
            @NonNull String url, boolean transcodingEnabled, ResultCallback<String> callback);

    public abstract void removePublishStreamUrl(@NonNull String url, ResultCallback<String> callback);

    public abstract void setLiveTranscoding(@NonNull JSONObject transcoding, ResultCallback<String> callback);

    public abstract void setProtooListener(@NonNull ProtooListener listener);
}
