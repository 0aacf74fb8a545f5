/*
 * Draws three evenly spaced dots, one white and the others faint, and a self-reposting Runnable
 * moves the white one on every 300 ms and redraws. Attaching to a window starts the cycle unless
 * stop() has run; detaching or stop() removes the pending step.
 */
package com.dalveren.live.livestreaming.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Three dots of which one after the other is lit, every 300 ms, from the time the view is shown
 * until {@link #stop()}.
 */
public class DotsLoadingView extends View {
    private static final int DOTS = 3;
    private static final long STEP_MS = 300L;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The index of the white dot, 0 to 2; after 2 it wraps back to 0.
     */
    private int litDot;
    private boolean running = true;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            litDot = (litDot + 1) % DOTS;
            invalidate();
            postDelayed(this, STEP_MS);
        }
    };

    public DotsLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only stop() changes this flag, so once stopped the view stays still even when it is
        // attached again.
        if (running) {
            postDelayed(step, STEP_MS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removed before detaching, so the step stops reposting itself on a view that is off
        // screen.
        removeCallbacks(step);
        super.onDetachedFromWindow();
    }

    public void stop() {
        running = false;
        removeCallbacks(step);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each dot is centred in one third of the width, with a radius of a quarter of the smaller
        // of that third and the height. For example, a 90×20 view gives cells of 30, a radius of 5
        // and centres at x 15, 45 and 75.
        float cell = getWidth() / (float) DOTS;
        float radius = Math.min(cell, getHeight()) / 4f;
        for (int i = 0; i < DOTS; i++) {
            // Alpha 102 of 255 draws the unlit dots at 40% white.
            paint.setColor(i == litDot ? Color.WHITE : Color.argb(102, 255, 255, 255));
            canvas.drawCircle(cell * i + cell / 2f, getHeight() / 2f, radius, paint);
        }
    }
}
