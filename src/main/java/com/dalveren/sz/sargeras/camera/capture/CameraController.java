package com.dalveren.sz.sargeras.camera.capture;

/**
 * A camera capture session as the capture proxy drives it: each call is posted to the camera thread.
 */
public interface CameraController {

    /** Opens the camera and starts its frames. */
    void start();

    /** Stops the frames and closes the camera. */
    void stop();
}
