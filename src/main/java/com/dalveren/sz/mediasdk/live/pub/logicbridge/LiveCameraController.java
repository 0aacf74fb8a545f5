package com.dalveren.sz.mediasdk.live.pub.logicbridge;

import com.dalveren.sz.mediasdk.live.camera.LiveCamera;
import com.dalveren.sz.mediasdk.live.pub.callback.CameraStateCallback;

/**
 * The live bridge's hold on the live camera: who hears the camera's events.
 */
public class LiveCameraController {
    public final LiveCamera camera;

    public LiveCameraController(LiveCamera camera) {
        this.camera = camera;
    }

    public void setCallback(CameraStateCallback callback) {
        camera.cameraCore.callback = callback;
    }
}
