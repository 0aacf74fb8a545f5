/*
 * Stores the point in the open camera's capabilities and has the session apply them, or reports
 * -11000 to the listener when no camera is open.
 */
package com.dalveren.sz.sargeras.camera.capture;

import com.dalveren.sz.mediasdk.draftbox.DraftBoxNativeLoader;
import com.dalveren.sz.sspcamera.SSPCameraEventListener;

/**
 * Focuses at a normalised point of the picture.
 */
public class FocusAtPointTask implements Runnable {
    private final CameraSessionImpl session;
    private final float x;
    private final float y;
    private final SSPCameraEventListener listener;

    public FocusAtPointTask(CameraSessionImpl session, float x, float y, SSPCameraEventListener listener) {
        this.session = session;
        this.x = x;
        this.y = y;
        this.listener = listener;
    }

    @Override
    public void run() {
        // The volatile field is read once, so the null check and the writes below use the same
        // object.
        CameraCapabilities capabilities = session.capabilities;
        if (capabilities == null) {
            DraftBoxNativeLoader.reportError(-11000, "current camera is null", listener);
            return;
        }
        capabilities.focusPoint = new float[]{x, y};
        // The point is stored and applied even when focus is unsupported; only the switch to
        // FOCUS_AUTO depends on supportsFocus().
        if (capabilities.supportsFocus()) {
            capabilities.focusMode = CameraCapabilities.FOCUS_AUTO;
        }
        session.applySettings();
    }
}
