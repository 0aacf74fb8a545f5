package com.dalveren.sz.mediasdk.live.camera.output;

import java.util.Map;

/**
 * One video frame the live camera hands out: a picture in the asked output format (0 and 1
 * semi-planar Y then UV, 2 planar I420, 5 a texture) at the output size, its capture time in
 * microseconds and the effects in force on it, by name.
 */
public class CameraOutputFrame {
    public int type;
    public int width;
    public int height;
    public byte[] data;
    public long timestamp;
    public int textureId;
    public Map<String, Integer> effectData;
}
