package com.dalveren.sz.videoengine.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the video engine's static surface view (the engine renders into it natively): it
 * draws the last frame handed to it, fitted into the view.
 */
public class SSZStaticSurfaceView extends View {

    private Bitmap frame;

    public SSZStaticSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFrame(Bitmap frame) {
        this.frame = frame;
        invalidate();
    }

    public Bitmap getFrame() {
        return frame;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (frame != null && !frame.isRecycled()) {
            canvas.drawBitmap(frame, null, new Rect(0, 0, getWidth(), getHeight()), null);
        }
    }
}
