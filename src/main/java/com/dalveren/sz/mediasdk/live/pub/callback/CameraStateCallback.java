package com.dalveren.sz.mediasdk.live.pub.callback;

import android.opengl.EGLContext;

import com.dalveren.sz.mediasdk.live.camera.output.CameraOutputFrame;
import com.dalveren.sz.mediasdk.live.camera.output.SSZCameraAudioFrame;
import com.dalveren.sz.mediasdk.live.camera.output.SSZMediaCameraBGMPlayerEvent;

/**
 * What the live camera tells its owner: the camera opened or failed, its frames, a switch of side,
 * its shared GL context, its sound and background music events.
 */
public interface CameraStateCallback {
    void onCameraFrameAvailable(CameraOutputFrame outputFrame);

    void onCameraFirstFrameAvailable();

    void onCameraOpenFailed();

    void onCameraOpenSuccess(boolean front);

    void onCameraStreamingInit(EGLContext context);

    void onCameraAudioFrameAvailable(SSZCameraAudioFrame audioFrame);

    void onCameraSwitchSuccess(boolean mirror);

    void onCameraBGMPlayEvent(SSZMediaCameraBGMPlayerEvent bgmPlayerEvent);

    void onCameraAudioCaptureError(int errType, String errMsg);
}
