/*
 * Draws a recording progress strip along the view's bottom edge: a full-width track, a part filled
 * by progress over maxProgress, and a mark at minProgress. Each setter stores its value and calls
 * invalidate, so onDraw repaints with the new numbers.
 */
package com.dalveren.sz.mediasdk.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * The record button's progress: a bar along its bottom filled by the recorded length over the
 * maximum, with a mark at the minimum.
 */
public class RecordProgressBar extends View {
    public int maxProgress;
    public int minProgress;
    public int progress;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RecordProgressBar(Context context) {
        super(context);
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    public void setMinProgress(int minProgress) {
        this.minProgress = minProgress;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until a positive maximum is set, which also keeps the divisions below
        // from dividing by zero.
        if (maxProgress <= 0) {
            return;
        }
        float width = getWidth();
        float bottom = getHeight();
        float top = bottom - androidx.appcompat.c.n(getContext(), 4);
        paint.setColor(0x4DFFFFFF);
        canvas.drawRect(0, top, width, bottom, paint);
        paint.setColor(0xFFEE4D2D);
        // Example: width 1000, progress 3000 and maxProgress 15000 fill to x = 200. The value is
        // not clamped here; RecordProgressController clamps it before it arrives.
        canvas.drawRect(0, top, width * progress / maxProgress, bottom, paint);
        paint.setColor(0xFFFFFFFF);
        float min = width * minProgress / maxProgress;
        // The minimum mark is centred on that x and reaches one pixel to either side.
        canvas.drawRect(min - 1, top, min + 1, bottom, paint);
    }
}
