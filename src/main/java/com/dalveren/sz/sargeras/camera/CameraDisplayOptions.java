package com.dalveren.sz.sargeras.camera;

/**
 * Options of the camera's display.
 */
public final class CameraDisplayOptions {

    private CameraDisplayOptions() {
    }

    /**
     * Handed with a display context to the view that shows it.
     */
    public interface DisplayContextCallback {
    }
}
