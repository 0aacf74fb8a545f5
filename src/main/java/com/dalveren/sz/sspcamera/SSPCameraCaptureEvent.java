package com.dalveren.sz.sspcamera;

import androidx.annotation.Keep;

/**
 * The camera engine's capture changed side: the device position now used (SSPCameraDevicePosition).
 */
@Keep
public class SSPCameraCaptureEvent {
    public final int devicePosition;

    public SSPCameraCaptureEvent(int devicePosition) {
        this.devicePosition = devicePosition;
    }
}
