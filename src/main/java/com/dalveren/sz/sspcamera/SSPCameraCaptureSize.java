/*
 * An immutable width and height pair; two sizes are equal exactly when both numbers match, and
 * hashCode agrees with equals.
 */
package com.dalveren.sz.sspcamera;

import androidx.annotation.Keep;

/**
 * A capture size a camera supports, in pixels.
 */
@Keep
public class SSPCameraCaptureSize {
    public final int width;
    public final int height;

    public SSPCameraCaptureSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SSPCameraCaptureSize
                && ((SSPCameraCaptureSize) o).width == width && ((SSPCameraCaptureSize) o).height == height;
    }

    @Override
    public int hashCode() {
        // For 1920x1080 the hash is 1920 * 31 + 1080 = 60600.
        return width * 31 + height;
    }
}
