package com.dalveren.iv.inhousefacedetection;

import android.graphics.PointF;

/**
 * A face found in a camera frame: the point between its eyes and the distance between them.
 */
public class Face {

    public final PointF midPoint;
    public final float eyesDistance;

    public Face(PointF midPoint, float eyesDistance) {
        this.midPoint = midPoint;
        this.eyesDistance = eyesDistance;
    }
}
