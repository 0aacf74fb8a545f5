package com.dalveren.live.livestreaming.common.view.polygon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view cut to a shape: its picture is drawn and then masked by the shape bitmap that the
 * subclass makes for the view's size (white where the picture shows). Without a mask the picture
 * is drawn whole.
 */
public abstract class PolygonImageView extends AppCompatImageView {
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private Bitmap shape;

    public PolygonImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    public abstract Bitmap createShapeBitmap(int width, int height);

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        shape = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (shape == null) {
            shape = createShapeBitmap(getWidth(), getHeight());
        }
        if (shape == null) {
            super.onDraw(canvas);
            return;
        }
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        super.onDraw(canvas);
        canvas.drawBitmap(shape, 0, 0, maskPaint);
        canvas.restoreToCount(layer);
    }
}
