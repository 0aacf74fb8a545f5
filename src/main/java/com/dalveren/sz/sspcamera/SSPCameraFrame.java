package com.dalveren.sz.sspcamera;

import androidx.annotation.Keep;

import java.nio.ByteBuffer;
import java.util.Map;

/**
 * Made by the camera engine's native side and handed to SSPCameraDisplayContext's streaming callbacks:
 * one picture as planes (pixel format 3 semi-planar NV12, 4 NV21, 5 a texture, else planar I420) or a
 * texture, its time and the effects in force on it.
 */
@Keep
public class SSPCameraFrame {
    public long pts;
    public int pixelFormat;
    public int texWidth;
    public int texHeight;
    public int textureId;
    public Plane yData;
    public Plane uData;
    public Plane vData;
    public Map<String, Integer> effectDataMap;

    /** One plane: its bytes, and its size and row stride in bytes. */
    @Keep
    public static class Plane {
        public ByteBuffer buffer;
        public int width;
        public int height;
        public int stride;

        public Plane(ByteBuffer buffer, int width, int height, int stride) {
            this.buffer = buffer;
            this.width = width;
            this.height = height;
            this.stride = stride;
        }
    }
}
