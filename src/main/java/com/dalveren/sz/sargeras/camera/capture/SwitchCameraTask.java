package com.dalveren.sz.sargeras.camera.capture;

import com.dalveren.sz.mediasdk.draftbox.DraftBoxNativeLoader;
import com.dalveren.sz.sargeras.camera.CameraSwitchCallback;

/**
 * Switches between the front and the back camera: the first camera on the other side is opened in
 * place of the current one (-11002 when there is none).
 */
public class SwitchCameraTask implements Runnable {
    private final CameraSessionImpl session;
    private final CameraSwitchCallback callback;

    public SwitchCameraTask(CameraSessionImpl session, CameraSwitchCallback callback) {
        this.session = session;
        this.callback = callback;
    }

    @Override
    public void run() {
        int other = session.backend.matchesPosition(session.cameraId, 2) ? 1 : 2;
        for (String id : session.backend.getCameraIds()) {
            if (session.backend.matchesPosition(id, other)) {
                callback.onCameraSwitched(id, other, session.switchTo(id));
                return;
            }
        }
        DraftBoxNativeLoader.reportError(-11002, "switch camera failed as no device found for the device position type",
                session.eventListener);
    }
}
