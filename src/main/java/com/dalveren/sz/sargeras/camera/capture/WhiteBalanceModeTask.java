package com.dalveren.sz.sargeras.camera.capture;

/**
 * Sets the camera's white balance mode; a mode the camera lacks is ignored.
 */
public class WhiteBalanceModeTask implements Runnable {
    private final CameraSessionImpl session;
    private final int mode;

    public WhiteBalanceModeTask(CameraSessionImpl session, int mode) {
        this.session = session;
        this.mode = mode;
    }

    @Override
    public void run() {
        CameraCapabilities capabilities = session.capabilities;
        if (capabilities != null && capabilities.whiteBalanceModes.contains(mode)) {
            capabilities.whiteBalanceMode = mode;
            session.applySettings();
        }
    }
}
