package com.dalveren.sz.mediasdk.trim.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Holds the trimmer's video; with a visual crop set it shows only the crop rect, given in the
 * video's pixels, of the video fitted into the layout.
 */
public class TrimVideoViewCropLayout extends FrameLayout {
    public boolean cropEnabled;
    public RectF cropRect;
    public int videoWidth;
    public int videoHeight;

    public TrimVideoViewCropLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (!cropEnabled || cropRect == null || videoWidth <= 0 || videoHeight <= 0) {
            super.dispatchDraw(canvas);
            return;
        }
        float scale = Math.min(getWidth() / (float) videoWidth, getHeight() / (float) videoHeight);
        float left = (getWidth() - videoWidth * scale) / 2;
        float top = (getHeight() - videoHeight * scale) / 2;
        canvas.save();
        canvas.clipRect(left + cropRect.left * scale, top + cropRect.top * scale,
                left + cropRect.right * scale, top + cropRect.bottom * scale);
        super.dispatchDraw(canvas);
        canvas.restore();
    }
}
