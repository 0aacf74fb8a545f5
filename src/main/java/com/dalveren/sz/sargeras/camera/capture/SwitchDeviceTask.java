/*
 * Swaps the session to the given camera id and tells the callback the id, its position and whether
 * it opened.
 */
package com.dalveren.sz.sargeras.camera.capture;

import com.dalveren.sz.sargeras.camera.CameraDeviceSwitchCallback;

/**
 * Opens the given camera in place of the current one.
 */
public class SwitchDeviceTask implements Runnable {
    private final CameraSessionImpl session;
    private final CameraDeviceSwitchCallback callback;
    private final String cameraId;

    public SwitchDeviceTask(CameraSessionImpl session, CameraDeviceSwitchCallback callback, String cameraId) {
        this.session = session;
        this.callback = callback;
        this.cameraId = cameraId;
    }

    @Override
    public void run() {
        // The position is worked out before the switch: 2 when the backend matches the id to the
        // front, else 1.
        int position = session.backend.matchesPosition(cameraId, 2) ? 2 : 1;
        // The boolean is switchTo's result, true only if the new camera opened.
        callback.onCameraSwitched(cameraId, position, session.switchTo(cameraId));
    }
}
