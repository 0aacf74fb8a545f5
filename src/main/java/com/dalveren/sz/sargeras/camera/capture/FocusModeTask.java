package com.dalveren.sz.sargeras.camera.capture;

/**
 * Sets the camera's focus mode; a mode the camera lacks is ignored.
 */
public class FocusModeTask implements Runnable {
    private final CameraSessionImpl session;
    private final int mode;

    public FocusModeTask(CameraSessionImpl session, int mode) {
        this.session = session;
        this.mode = mode;
    }

    @Override
    public void run() {
        CameraCapabilities capabilities = session.capabilities;
        if (capabilities != null && capabilities.focusModes.contains(mode)) {
            capabilities.focusMode = mode;
            session.applySettings();
        }
    }
}
