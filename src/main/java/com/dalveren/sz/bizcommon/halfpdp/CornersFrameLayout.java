/*
 * Provides a FrameLayout that clips its own drawing and its children to a rounded rectangle. The
 * radii are read once in the constructor from styled attributes, and onMeasure records the
 * measured size. draw rebuilds a reused Path from that size, using either one uniform radius or
 * four per-corner radii. It clips the canvas to that path and then draws normally. If any of this
 * throws, it draws again without the clip.
 */
package com.dalveren.sz.bizcommon.halfpdp;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.dalveren.sz.szthreadkit.ThreadKitConfig;

public class CornersFrameLayout extends FrameLayout {
    public float cornerRadius;
    public float topLeftRadius;
    public float topRightRadius;
    public float bottomLeftRadius;
    public float bottomRightRadius;

    public int width, height;
    public Path clipPath;
    public RectF rect;
    public float[] radii;

    public CornersFrameLayout(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        // Attribute indexes follow ThreadKitConfig.cornersFrameLayoutAttrs: 0 is the uniform
        // radius, 1 bottom-left, 2 top-left, 3 bottom-right and 4 top-right, each defaulting to 0.
        TypedArray a = context.obtainStyledAttributes(attrs, ThreadKitConfig.cornersFrameLayoutAttrs);

        cornerRadius = a.getDimension(0, 0);
        topLeftRadius = a.getDimension(2, 0);
        topRightRadius = a.getDimension(4, 0);
        bottomRightRadius = a.getDimension(3, 0);
        bottomLeftRadius = a.getDimension(1, 0);

        a.recycle();

        // A ViewGroup is flagged to skip its own drawing by default; clearing the flag makes the
        // overridden draw run, so the clip is applied.
        setWillNotDraw(false);
        setWillNotDraw(false);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        setMeasuredDimension(width, height); // update the size
    }

    @Override
    public final void draw(Canvas canvas) {
        try {
            canvas.save();

            if (clipPath == null) {
                clipPath = new Path();
            }
            // 复用的路径每次绘制前清空，避免圆角矩形累加
            clipPath.reset();
            if (rect == null) {
                rect = new RectF(0, 0, width, height);
            } else {
                rect.set(0, 0, width, height);
            }
            // A positive uniform radius overrides the per-corner values; for example, cornerRadius
            // 8 with topLeftRadius 20 rounds every corner by 8.
            if (cornerRadius > 0) {
                clipPath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CCW);
            } else {
                if (radii == null) {
                    // Path takes eight values, an x and a y radius per corner, clockwise from
                    // top-left; here each corner uses the same value for both.
                    radii = new float[]{topLeftRadius, topLeftRadius, topRightRadius, topRightRadius, bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius};
                } else {
                    radii[0] = radii[1] = topLeftRadius;
                    radii[2] = radii[3] = topRightRadius;
                    radii[4] = radii[5] = bottomRightRadius;
                    radii[6] = radii[7] = bottomLeftRadius;
                }
                clipPath.addRoundRect(rect, radii, Path.Direction.CCW);
            }
            canvas.clipPath(clipPath);
            super.draw(canvas);
            // Restoring pairs with the save above, so the clip does not carry over to later
            // drawing on the same canvas.
            canvas.restore();
        } catch (Throwable e) {
            super.draw(canvas);
        }
    }

    /**
     * The new radius is used at the next draw pass; this setter does not request one.
     */
    public void setCorner(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }
}
