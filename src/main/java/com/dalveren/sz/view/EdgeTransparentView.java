/*
 * Each draw puts the children into an offscreen layer and then erases a gradient strip along each
 * edge with a DST_OUT paint, so the content fades to nothing at the border. The setters clamp each
 * edge width and redraw, and dispatchDraw passes one strip at a time to fade. Where two strips
 * meet at a corner, their erasures add up.
 */
package com.dalveren.sz.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

import com.facebook.react.views.view.ReactViewGroup;

/**
 * A React view group whose content fades out towards its edges: each edge has its own width in
 * pixels over which the content goes from opaque to transparent (0 leaves that edge sharp).
 */
public class EdgeTransparentView extends ReactViewGroup {
    /**
     * One paint is reused for all four strips. Its DST_OUT mode removes content in proportion to
     * the paint's alpha, and each fade call gives it a new gradient shader.
     */
    private final Paint fadePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int leftEdge;
    private int topEdge;
    private int rightEdge;
    private int bottomEdge;

    public EdgeTransparentView(Context context) {
        super(context);
        fadePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        setWillNotDraw(false);
    }

    public void setLeftEdge(int width) {
        // A negative width becomes 0. invalidate makes the next draw use the new width.
        leftEdge = Math.max(0, width);
        invalidate();
    }

    public void setTopEdge(int width) {
        topEdge = Math.max(0, width);
        invalidate();
    }

    public void setRightEdge(int width) {
        rightEdge = Math.max(0, width);
        invalidate();
    }

    public void setBottomEdge(int width) {
        bottomEdge = Math.max(0, width);
        invalidate();
    }

    public int getLeftEdge() {
        return leftEdge;
    }

    public int getTopEdge() {
        return topEdge;
    }

    public int getRightEdge() {
        return rightEdge;
    }

    public int getBottomEdge() {
        return bottomEdge;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // With no fading edge, or an empty view, the children are drawn straight onto the canvas
        // and no offscreen layer is made.
        if (leftEdge + topEdge + rightEdge + bottomEdge == 0 || width == 0 || height == 0) {
            super.dispatchDraw(canvas);
            return;
        }
        // The layer makes DST_OUT erase only the children drawn into it, not whatever lies under
        // the view. The fades must come after super.dispatchDraw because they erase what is
        // already there.
        int layer = canvas.saveLayer(0, 0, width, height, null);
        super.dispatchDraw(canvas);
        // Example: a leftEdge of 20 makes a gradient from x 0, fully erased, to x 20, untouched,
        // over a strip 20 pixels wide and as tall as the view. At x 10 the content keeps about
        // half its alpha.
        fade(canvas, 0, 0, leftEdge, 0, 0, 0, leftEdge, height);
        fade(canvas, 0, 0, 0, topEdge, 0, 0, width, topEdge);
        fade(canvas, width, 0, width - rightEdge, 0, width - rightEdge, 0, width, height);
        fade(canvas, 0, height, 0, height - bottomEdge, 0, height - bottomEdge, width, height);
        canvas.restoreToCount(layer);
    }

    /** Erases the content from fully at (x0, y0) to not at all at (x1, y1), within the rectangle. */
    private void fade(Canvas canvas, float x0, float y0, float x1, float y1,
                      float left, float top, float right, float bottom) {
        // An edge width of 0 gives a gradient with no length, so that edge is skipped.
        if (x0 == x1 && y0 == y1) {
            return;
        }
        fadePaint.setShader(new LinearGradient(x0, y0, x1, y1, 0xFF000000, 0x00000000, Shader.TileMode.CLAMP));
        canvas.drawRect(left, top, right, bottom, fadePaint);
    }
}
