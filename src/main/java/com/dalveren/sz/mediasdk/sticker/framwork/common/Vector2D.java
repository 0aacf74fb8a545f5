/*
 * A PointF that can scale itself to unit length and give the signed angle in degrees between two
 * directions.
 */
package com.dalveren.sz.mediasdk.sticker.framwork.common;

import android.graphics.PointF;

import androidx.annotation.Keep;

@Keep
public class Vector2D extends PointF {
    public Vector2D() {

    }

    public Vector2D(float x, float y) {
        super(x, y);
    }

    /**
     * A zero vector divides zero by zero, leaving both components NaN.
     */
    public void normalize() {
        float length = (float) Math.sqrt(x * x + y * y);
        x = x / length;
        y = y / length;
    }

    /**
     * Both arguments are normalized in place. Start (1, 0) to end (0, 1) gives 90; results range
     * between -360 and 360 and are not wrapped.
     */
    public static float getAngle(Vector2D start, Vector2D end) {
        start.normalize();
        end.normalize();
        return (float) ((Math.atan2(end.y, end.x) - Math.atan2(start.y, start.x)) * (180 / Math.PI));
    }
}
