package com.dalveren.sz.sargeras.camera;

/**
 * Told when a switch to a given camera ends (see CameraSwitchCallback).
 */
public class CameraDeviceSwitchCallback extends CameraSwitchCallback {

    public CameraDeviceSwitchCallback(SSPCameraCapture capture) {
        super(capture);
    }
}
