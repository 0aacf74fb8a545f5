package com.dalveren.sz.mediasdk.stitch;

import com.dalveren.sz.mediasdk.data.CameraData;

/**
 * A camera media stitched to another video: the stitched video's file and the part of it used, in
 * milliseconds.
 */
public class StitchCameraData extends CameraData {
    private String stitchVideoPath;
    private double clipStartTimeMillis;
    private double clipEndTimeMillis;

    public String getStitchVideoPath() {
        return stitchVideoPath;
    }

    public double getClipStartTimeMillis() {
        return clipStartTimeMillis;
    }

    public double getClipEndTimeMillis() {
        return clipEndTimeMillis;
    }
}
