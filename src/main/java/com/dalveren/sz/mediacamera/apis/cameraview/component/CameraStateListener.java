package com.dalveren.sz.mediacamera.apis.cameraview.component;

/**
 * Implementers get the new visibility state as a boolean.
 */
public interface CameraStateListener {

    /**
     * Called when the visibility changes.
     */
    void onVisibilityChanged(boolean visibility);
}
