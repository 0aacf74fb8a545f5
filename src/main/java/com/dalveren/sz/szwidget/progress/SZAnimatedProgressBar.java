/*
 * Draws a rounded track and, over it, a rounded fill whose width is current's share of
 * maxProgress. setCurrent stores a value and redraws, and ProgressUpdateListener calls it on each
 * frame of an animation; animator is a public slot for the owner to fill and run.
 */
package com.dalveren.sz.szwidget.progress;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A horizontal bar, rounded at its ends, filled to {@code current} of {@code maxProgress}; its owner animates
 * the fill through {@link #animator} and a {@link ProgressUpdateListener}.
 */
public class SZAnimatedProgressBar extends View {
    public float maxProgress = 100f;
    public ValueAnimator animator;
    /**
     * Fill amount in the units of maxProgress; a value above it draws a full bar and a value at or
     * below zero draws no fill.
     */
    public float current;

    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public SZAnimatedProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        bgPaint.setColor(Color.LTGRAY);
        progressPaint.setColor(Color.rgb(0xEE, 0x4D, 0x2D));
    }

    public float getCurrent() {
        return current;
    }

    public void setCurrent(float current) {
        this.current = current;
        invalidate();
    }

    public void setProgressColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    public void setBgColor(int color) {
        bgPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Half the height as corner radius gives semicircular ends.
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, bgPaint);
        // A zero or negative maxProgress skips the fill, so the division below never has it as
        // divisor.
        if (maxProgress > 0 && current > 0) {
            // With width 200 and maxProgress 100, current 25 fills 50 px and current 150 is capped
            // to a full 200 px.
            rect.right = getWidth() * Math.min(current, maxProgress) / maxProgress;
            canvas.drawRoundRect(rect, radius, radius, progressPaint);
        }
    }
}
