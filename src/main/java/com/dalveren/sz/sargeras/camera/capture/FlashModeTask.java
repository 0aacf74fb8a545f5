package com.dalveren.sz.sargeras.camera.capture;

/**
 * Sets the camera's flash mode; a mode the camera lacks is ignored.
 */
public class FlashModeTask implements Runnable {
    private final CameraSessionImpl session;
    private final int mode;

    public FlashModeTask(CameraSessionImpl session, int mode) {
        this.session = session;
        this.mode = mode;
    }

    @Override
    public void run() {
        CameraCapabilities capabilities = session.capabilities;
        if (capabilities != null && capabilities.flashModes.contains(mode)) {
            capabilities.flashLightMode = mode;
            session.applySettings();
        }
    }
}
