/*
 * Draws a node's background and border and clips its canvas, using rounded-rectangle Paths built
 * from per-corner radii. Two static paints are shared by every caller. Each is guarded by locking
 * on it while its color and width are set and it draws.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.helper;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

/**
 * Canvas helpers of the virtual views: rounded backgrounds, per-edge borders and clipping to a
 * node's rounded border.
 */
public class VirtualViewUtils {

    private static final Paint FILL_PAINT = new Paint(Paint.ANTI_ALIAS_FLAG);
    private static final Paint STROKE_PAINT = new Paint(Paint.ANTI_ALIAS_FLAG);

    static {
        FILL_PAINT.setStyle(Paint.Style.FILL);
        STROKE_PAINT.setStyle(Paint.Style.STROKE);
    }

    private static float value(Float f) {
        return f == null ? 0f : f;
    }

    /**
     * Radii in Path order: top-left, top-right, bottom-right, bottom-left, each as an x/y pair.
     */
    static float[] radii(float topLeft, float topRight, float bottomLeft, float bottomRight) {
        // For example radii(4, 8, 0, 2) gives [4,4, 8,8, 2,2, 0,0]: the arguments put bottom-left
        // before bottom-right, but the array puts bottom-right first, as addRoundRect expects.
        return new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft};
    }

    static float[] radii(CornerValue<Float> radius) {
        if (radius == null) {
            return new float[8];
        }
        // A precomputed eight-value array is returned as is, not copied, so callers must not
        // change it; null corners count as 0 and a null radius gives all zeros.
        if (radius.floatRadius != null) {
            return radius.floatRadius;
        }
        return radii(value(radius.getTopLeft()), value(radius.getTopRight()), value(radius.getBottomLeft()),
                value(radius.getBottomRight()));
    }

    static Path roundRect(float left, float top, float right, float bottom, float[] radii) {
        Path path = new Path();
        path.addRoundRect(new RectF(left, top, right, bottom), radii, Path.Direction.CW);
        return path;
    }

    /**
     * Fills the area inside the border with the color, following the corner radii.
     */
    public static void drawBackground(Canvas canvas, int color, int width, int height, int borderWidth,
            CornerValue<Float> radius) {
        synchronized (FILL_PAINT) {
            FILL_PAINT.setColor(color);
            // Half the border width, so the fill stops at the border's centerline; with width 100
            // and border 4 the fill spans 2 to 98.
            float inset = borderWidth / 2f;
            canvas.drawPath(roundRect(inset, inset, width - inset, height - inset, radii(radius)), FILL_PAINT);
        }
    }

    /**
     * Draws each edge in its own width and color; with corner radii and one color and width, the
     * border is one rounded stroke.
     */
    public static void drawBorder2(Canvas canvas, EdgeValue<Integer> borderColor, int width, int height,
            EdgeValue<Float> borderWidth, CornerValue<Float> radius) {
        if (borderColor == null || borderWidth == null) {
            return;
        }
        float left = value(borderWidth.left());
        float top = value(borderWidth.top());
        float right = value(borderWidth.right());
        float bottom = value(borderWidth.bottom());
        if (left <= 0 && top <= 0 && right <= 0 && bottom <= 0) {
            return;
        }
        synchronized (STROKE_PAINT) {
            // Uniform means all four widths are equal and all four colors are equal and non-null.
            // Only then do the corner radii apply, as one stroked path inset by half the width so
            // the stroke lies inside the bounds.
            boolean uniform = left == top && top == right && right == bottom
                    && borderColor.left() != null && borderColor.left().equals(borderColor.top())
                    && borderColor.top().equals(borderColor.right())
                    && borderColor.right().equals(borderColor.bottom());
            if (uniform) {
                STROKE_PAINT.setStrokeWidth(left);
                STROKE_PAINT.setColor(borderColor.left());
                float inset = left / 2f;
                canvas.drawPath(roundRect(inset, inset, width - inset, height - inset, radii(radius)), STROKE_PAINT);
                return;
            }
            // Each edge is a straight line set half its width in from its side and running the
            // full length, so corners overlap and radii are ignored; drawEdge skips an edge with
            // width 0 or a null color.
            drawEdge(canvas, borderColor.top(), top, 0, top / 2f, width, top / 2f);
            drawEdge(canvas, borderColor.bottom(), bottom, 0, height - bottom / 2f, width, height - bottom / 2f);
            drawEdge(canvas, borderColor.left(), left, left / 2f, 0, left / 2f, height);
            drawEdge(canvas, borderColor.right(), right, width - right / 2f, 0, width - right / 2f, height);
        }
    }

    private static void drawEdge(Canvas canvas, Integer color, float strokeWidth, float startX, float startY,
            float stopX, float stopY) {
        if (strokeWidth <= 0 || color == null) {
            return;
        }
        STROKE_PAINT.setStrokeWidth(strokeWidth);
        STROKE_PAINT.setColor(color);
        canvas.drawLine(startX, startY, stopX, stopY, STROKE_PAINT);
    }

    /**
     * Clips the canvas to the view's rounded outline. clipInsideBorder moves the outline in by the
     * border width, so content does not draw over the border.
     */
    public static void clipCanvas(View view, Canvas canvas, int width, int height, int borderWidth,
            float topLeftRadius, float topRightRadius, float bottomLeftRadius, float bottomRightRadius,
            boolean shouldClip, boolean clipInsideBorder) {
        if (!shouldClip || canvas == null || width <= 0 || height <= 0) {
            return;
        }
        // The clip moves in by the full border width and each radius shrinks by the same amount,
        // floored at 0: with radius 10 and border 4 the clip corner is 6.
        float inset = clipInsideBorder ? borderWidth : 0;
        float[] radii = radii(Math.max(0, topLeftRadius - inset), Math.max(0, topRightRadius - inset),
                Math.max(0, bottomLeftRadius - inset), Math.max(0, bottomRightRadius - inset));
        // Offsets by the view's scroll so the clip stays over the visible area of scrolled
        // content; with no view there is no offset.
        int scrollX = view == null ? 0 : view.getScrollX();
        int scrollY = view == null ? 0 : view.getScrollY();
        canvas.clipPath(roundRect(scrollX + inset, scrollY + inset, scrollX + width - inset,
                scrollY + height - inset, radii));
    }
}
