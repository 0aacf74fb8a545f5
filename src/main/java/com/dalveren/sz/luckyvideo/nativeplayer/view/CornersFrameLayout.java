/*
 * A frame layout that clips all of its drawing, children included, to a rounded rectangle the size
 * of its last measure. The constructor reads the radii from XML attributes, and onMeasure records
 * the size. Each draw pass then rebuilds the clip path from those fields, reusing the same Path,
 * RectF and radii array rather than allocating new ones. A positive uniform cornerRadius wins over
 * the four per-corner radii.
 */
package com.dalveren.sz.luckyvideo.nativeplayer.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.dalveren.sz.luckyvideo.ViewStyleable;

public class CornersFrameLayout extends FrameLayout {

    public float topLeftRadius;

    public float topRightRadius;

    public float bottomRightRadius;

    public float bottomLeftRadius;

    /**
     * Uniform radius; when it is above zero, the four per-corner radii are ignored.
     */
    public float cornerRadius;

    public Path clipPath;

    public int viewWidth;

    public int viewHeight;

    public RectF bounds;

    /**
     * Holds eight values, an x and a y radius for each corner, in the order top-left, top-right,
     * bottom-right, bottom-left, as Path.addRoundRect expects.
     */
    public float[] cornerRadii;

    public CornersFrameLayout(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // The attribute indices are not in corner order: 0 is uniform, 1 bottom-left, 2 top-left,
        // 3 bottom-right and 4 top-right, and each defaults to 0.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ViewStyleable.cornersFrameLayout);
        cornerRadius = typedArray.getDimension(0, 0);
        topLeftRadius = typedArray.getDimension(2, 0);
        topRightRadius = typedArray.getDimension(4, 0);
        bottomRightRadius = typedArray.getDimension(3, 0);
        bottomLeftRadius = typedArray.getDimension(1, 0);
        typedArray.recycle();
        // A ViewGroup skips draw by default, so without this the clipping override would never
        // run.
        setWillNotDraw(false);
        setWillNotDraw(false);
    }

    @Override
    public final void draw(Canvas canvas) {
        try {
            canvas.save();
            if (clipPath == null) {
                clipPath = new Path();
            }
            // rebuild the clip path from scratch on every draw
            clipPath.reset();
            if (bounds == null)
                bounds = new RectF(0, 0, viewWidth, viewHeight);
            else
                bounds.set(0, 0, viewWidth, viewHeight);
            if (cornerRadius > 0) {
                clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CCW);
            } else {

                if (cornerRadii == null) {
                    cornerRadii = new float[]{
                            topLeftRadius, topLeftRadius,
                            topRightRadius, topRightRadius,
                            bottomRightRadius, bottomRightRadius,
                            bottomLeftRadius, bottomLeftRadius};
                } else {
                    cornerRadii[0] = cornerRadii[1] = topLeftRadius;
                    cornerRadii[2] = cornerRadii[3] = topRightRadius;
                    cornerRadii[4] = cornerRadii[5] = bottomRightRadius;
                    cornerRadii[6] = cornerRadii[7] = bottomLeftRadius;
                }
                clipPath.addRoundRect(bounds, cornerRadii, Path.Direction.CCW);
            }
            canvas.clipPath(clipPath);
            super.draw(canvas);
            canvas.restore();
        } catch (Throwable t) {
            super.draw(canvas);
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Cached for draw; until the first measure both are 0, so the clip rectangle is empty.
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        setMeasuredDimension(viewWidth, viewHeight);
    }

    /**
     * draw reads cornerRadius on every pass, so the new value shows on the next redraw, and a
     * positive value overrides the per-corner radii.
     */
    public void setCorner(int corner) {
        cornerRadius = (float) corner;
    }
}
