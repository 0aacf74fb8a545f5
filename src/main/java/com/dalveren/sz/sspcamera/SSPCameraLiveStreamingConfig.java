package com.dalveren.sz.sspcamera;

import androidx.annotation.Keep;

/**
 * A setting of the camera engine, handed to its native side through SSPCameraGorribal.
 */
@Keep
public class SSPCameraLiveStreamingConfig {
    public int width;
    public int height;
    public int pixelFormat;
    public boolean mirror;
    public boolean audioStreaming;

    /** Its settings as text for the log. */
    public String description() {
        return "SSPCameraLiveStreamingConfig{" + width + "x" + height + ", pixelFormat=" + pixelFormat
                + ", mirror=" + mirror + ", audioStreaming=" + audioStreaming + "}";
    }
}
