/*
 * Draws a rounded, stroked box with a filled downward arrow centred under it, at a fixed size
 * taken from AnimationTxtDimens. The constructor converts the dp sizes to pixels once and builds
 * the paints. onDraw paints a shadow outline behind the children. onDrawForeground then strokes
 * the border over the children and adds the arrow. The border and the arrow use the same geometry:
 * a shadowRadius inset on every side and an arrowHeight strip reserved at the bottom.
 */
package com.dalveren.live.livestreaming.audience.animationtxt;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalveren.video.feedvideolibrary.upload.util.DensityUtils;

public final class BackgroundLayout extends FrameLayout {
    public final float arrowHeight;
    public final float arrowWidth;
    public final Paint borderPaint;
    public final float cornerRadius;
    public final Paint fillPaint;
    public final float strokeWidth;
    public final Paint shadowPaint;
    public final Path trianglePath = new Path();

    public BackgroundLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        // The stroke is 3dp converted to pixels plus 1 px.
        strokeWidth = (float) DensityUtils.dpToPx(3.0f) + 1;
        cornerRadius = (float) DensityUtils.dpToPx(8.0f);
        arrowWidth = (float) DensityUtils.dpToPx(10.0f);
        // The same arrowHeight lifts the border's bottom edge in drawBorder and places the arrow
        // in onDrawForeground, so the arrow sits right below the border.
        arrowHeight = AnimationTxtDimens.arrowHeight;
        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#ee4d2d"));
        paint.setAntiAlias(true);
        paint.setStyle(Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        borderPaint = paint;
        Paint paint2 = new Paint();
        paint2.setColor(0);
        paint2.setStyle(Style.STROKE);
        paint2.setStrokeWidth(strokeWidth);
        // The shadow has zero x and y offsets, so it spreads evenly by shadowRadius around the
        // outline.
        paint2.setShadowLayer(AnimationTxtDimens.shadowRadius, 0.0f, 0.0f, Color.argb(150, 188, 1, 24));
        shadowPaint = paint2;
        Paint paint3 = new Paint();
        paint3.setColor(Color.parseColor("#EE4D2D"));
        paint3.setStyle(Style.FILL);
        paint3.setAntiAlias(true);
        fillPaint = paint3;
        Paint paint4 = new Paint();
        paint4.setColor(-16777216);
        paint4.setAntiAlias(true);
        paint4.setStyle(Style.STROKE);
        paint4.setStrokeWidth(1.0f);
        // A FrameLayout skips onDraw by default, so without this call the shadow outline would
        // never be painted.
        setWillNotDraw(false);
    }

    /**
     * The rect is inset by half the stroke, because a stroke straddles its path, plus
     * shadowRadius. For example, width 200, stroke 10 and shadowRadius 4 give left 9 and right
     * 191. The bottom is also raised by arrowHeight.
     */
    public final void drawBorder(Canvas canvas, Paint paint) {
        float inset = AnimationTxtDimens.shadowRadius;
        float stroke = strokeWidth;
        canvas.drawRoundRect(
            (stroke / ((float) 2)) + inset,
            (stroke / ((float) 2)) + inset,
            ((float) getMeasuredWidth()) - (strokeWidth / ((float) 2)) - inset,
            ((((float) getMeasuredHeight()) - arrowHeight) - (strokeWidth / ((float) 2))) - inset,
            cornerRadius,
            cornerRadius,
            paint);
    }

    @Override
    public final void onDraw(@Nullable Canvas canvas) {
        super.onDraw(canvas);
        if (canvas != null) {
            // Drawn in onDraw, the shadow outline ends up beneath the child views.
            drawBorder(canvas, shadowPaint);
        }
        super.onDraw(canvas);
    }

    @Override
    public final void onDrawForeground(@Nullable Canvas canvas) {
        if (canvas != null) {
            // Drawn in the foreground, the border stays on top of any child content.
            drawBorder(canvas, borderPaint);
            canvas.save();
            float measuredWidth = ((float) getMeasuredWidth()) / ((float) 2);
            float triangleWidth = arrowWidth;
            // The arrow's top starts 1 px above the border's outer bottom edge, at H - arrowHeight
            // - inset, so the two overlap by a pixel. The arrow ends at H - inset - 1.
            float measuredHeight = (((float) getMeasuredHeight()) - arrowHeight) - AnimationTxtDimens.shadowRadius - ((float) 1);
            // After this translate, the path origin is the arrow's top-left corner: half the view
            // width minus half the arrow width.
            canvas.translate(measuredWidth - (triangleWidth / ((float) 2)), measuredHeight);
            float triangleHeight = arrowHeight;
            float endX = triangleWidth;
            float baseWidth = endX;
            // Downward arrow centred below the rounded border
            trianglePath.reset();
            trianglePath.moveTo(0.0f, 0.0f);
            // The apex is at half the base width and a full arrowHeight down, so the triangle
            // points downward.
            trianglePath.lineTo(baseWidth / ((float) 2), triangleHeight);
            trianglePath.lineTo(endX, 0.0f);
            trianglePath.close();
            canvas.drawPath(trianglePath, fillPaint);
            // Restoring undoes the translate before super.onDrawForeground draws with the original
            // matrix.
            canvas.restore();
        }
        super.onDrawForeground(canvas);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // super.onMeasure still measures the children, but the view's own size ignores the specs
        // and is always the AnimationTxtDimens width and height.
        setMeasuredDimension((int) AnimationTxtDimens.viewWidth, (int) AnimationTxtDimens.viewHeight);
    }
}
