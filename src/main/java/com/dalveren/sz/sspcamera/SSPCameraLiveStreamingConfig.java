package com.dalveren.sz.sspcamera;

import androidx.annotation.Keep;

/**
 * A setting of the camera engine, handed to its native side through SSPCameraGorribal.
 */
@Keep
public class SSPCameraLiveStreamingConfig {

    /** Its settings as text for the log; the Java side holds none of them. */
    public String description() {
        return "SSPCameraLiveStreamingConfig{}";
    }
}
