package com.dalveren.sz.sargeras.camera.capture;

/**
 * One of the system's camera APIs. Camera ids are the API's own; a position is
 * SSPCameraDevicePosition's (1 back, 2 front). Every call but the id queries runs on the camera
 * thread.
 */
public interface CameraCaptureBackend {

    String[] getCameraIds();

    boolean matchesPosition(String cameraId, int position);

    /**
     * Opens the camera at the session's capture size, hands its frames to the session and answers
     * what the camera can do.
     */
    CameraCapabilities open(String cameraId, CameraSessionImpl session) throws Exception;

    /** Applies the capabilities' settings to the open camera. */
    void apply(CameraCapabilities capabilities);

    void close();
}
