package com.dalveren.sz.sspcamera;

import androidx.annotation.Keep;

/**
 * Receives the camera engine's events; raw captured video data when the raw data callback is on.
 */
@Keep
public interface SSPCameraEventListener {
    void onCaptureOutput(byte[] data);
}
