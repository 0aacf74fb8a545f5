package com.dalveren.sz.sargeras.camera;

/**
 * Told on the camera thread when a switch of camera ends: once the new camera is open, the capture
 * takes its position.
 */
public class CameraSwitchCallback {
    protected final SSPCameraCapture capture;

    public CameraSwitchCallback(SSPCameraCapture capture) {
        this.capture = capture;
    }

    public void onCameraSwitched(String cameraId, int position, boolean opened) {
        if (opened) {
            capture.devicePosition = position;
        }
    }
}
