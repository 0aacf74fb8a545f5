/*
 * Works only on the session's open capabilities; a closed camera makes the task do nothing, and it
 * reports no error.
 */
package com.dalveren.sz.sargeras.camera.capture;

/**
 * Sets the camera's exposure mode; a mode the camera lacks is ignored.
 */
public class ExposureModeTask implements Runnable {
    private final CameraSessionImpl session;
    private final int mode;

    public ExposureModeTask(CameraSessionImpl session, int mode) {
        this.session = session;
        this.mode = mode;
    }

    @Override
    public void run() {
        CameraCapabilities capabilities = session.capabilities;
        // Both checks must pass before the mode is stored and applied.
        if (capabilities != null && capabilities.exposureModes.contains(mode)) {
            capabilities.exposureMode = mode;
            session.applySettings();
        }
    }
}
