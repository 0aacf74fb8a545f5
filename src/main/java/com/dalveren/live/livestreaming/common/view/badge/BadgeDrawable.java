/*
 * Fills its bounds with one anti-aliased paint as a rounded rectangle whose corner radius is half
 * the shorter side. Changes to alpha or the colour filter go to that paint and ask for a redraw.
 */
package com.dalveren.live.livestreaming.common.view.badge;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/** A badge: its bounds filled in one colour with fully rounded ends (a dot when the bounds are square). */
public class BadgeDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public BadgeDrawable(int color) {
        paint.setColor(color);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        rect.set(bounds);
        // For example, bounds of 40×20 give a radius of 10, a pill with semicircular ends; 20×20
        // also gives 10, which draws a circle.
        float radius = Math.min(rect.width(), rect.height()) / 2f;
        canvas.drawRoundRect(rect, radius, radius, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Translucent, because the anti-aliased edges and any alpha leave pixels partly
        // transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
