/*
 * Draws an inline image inside text with extra vertical alignments, an optional scale type, a
 * tint, a rounded background and a separate text size used only to measure the alignment. getSize
 * reserves the line space and draw paints the image. Both get the drawable from getCachedDrawable,
 * so the bounds they use match. setParams sets the state that both methods read. When a TextView
 * is held, the span becomes the callback of animated drawables and redraws that view on each
 * frame.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.text.richtext;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.libra.c;
import com.dalveren.leego.dre.base.toggle.ToggleManager;

import java.lang.ref.WeakReference;

public class ImageSpanEx extends ImageSpan implements Drawable.Callback {

    public static final int ALIGN_TEXT_TOP = 3;
    public static final int ALIGN_TEXT_CENTER = 4;
    /**
     * Text size used only to compute font metrics for alignment in draw. It replaces the paint's
     * size for that step, and setParams changes it only when given a positive value.
     */
    private int mTextSize = c.a(14.0);
    private String mScaleType;
    private int mImageWidth;
    private int mImageHeight;
    private int mTintColor = 0;
    private int mBackgroundColor = 0;
    private int mBorderRadius = 0;
    private Paint mBackgroundPaint = new Paint();
    /**
     * Set only when the feature toggle is on. While it is null, animated drawables never get this
     * span as their callback and invalidateDrawable does nothing.
     */
    private WeakReference<TextView> weakTextView;
    private WeakReference<Drawable> mDrawableRef;

    public ImageSpanEx(@NonNull Drawable b) {
        super(b, ALIGN_BASELINE);
    }

    public ImageSpanEx(@NonNull Drawable b, int verticalAlignment) {
        super(b, verticalAlignment);
    }

    public ImageSpanEx(TextView textView, @NonNull Drawable b, int verticalAlignment) {
        super(b, verticalAlignment);
        if (textView != null && ToggleManager.INSTANCE.getEnableItemCard()) {
            weakTextView = new WeakReference<>(textView);
        }
    }

    public void setTintColor(int color) {
        mTintColor = color;
    }

    /**
     * Keeps the drawable in a weak cache and calls getDrawable again once the cached copy has been
     * collected.
     */
    @NonNull
    private Drawable getCachedDrawable() {
        WeakReference<Drawable> wr = mDrawableRef;
        Drawable d = null;

        if (wr != null)
            d = wr.get();

        if (d == null) {
            d = getDrawable();
            mDrawableRef = new WeakReference<Drawable>(d);
        }
        // Only Animatable drawables are hooked, and only while the view is still alive. The
        // callback check avoids setting it again on every draw.
        if (d != null) {
            if (d instanceof Animatable
                    && weakTextView != null && weakTextView.get() != null && d.getCallback() != this) {
                d.setCallback(this);
            }
        }
        return d;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getCachedDrawable();
        // Each exit path, including the early return in the scale-type branch, restores this save,
        // so the translation and clip don't leak into later text drawing.
        canvas.save();

        // BEGIN: 支持image上的text大小自定义
        float textSize = paint.getTextSize();
        // Metrics are read at mTextSize. For example, with baseline y=100, ascent -20, descent 6
        // and image height 30, ALIGN_TEXT_CENTER gives a center of 93 and a translation of
        // 93-15=78.
        paint.setTextSize(mTextSize);
        int textCenterVerticalY;
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        int bounds_bottom = b.getBounds().bottom;
        if (mVerticalAlignment == ALIGN_BASELINE) {
            // Drawable 底部放在字符串基线上
            int transY = bottom - bounds_bottom;
            transY -= paint.getFontMetricsInt().descent;
            canvas.translate(x, transY);
        } else if (mVerticalAlignment == ALIGN_TEXT_TOP) {
            // Drawable 中线放在字符串中线上面
            int transY = y + fontMetricsInt.descent + fontMetricsInt.ascent;
            canvas.translate(x, transY);
        } else if (mVerticalAlignment == ALIGN_TEXT_CENTER) {
            // Drawable 中线放在字符串中线
            textCenterVerticalY = y + (fontMetricsInt.descent + fontMetricsInt.ascent) / 2;
            canvas.translate(x, textCenterVerticalY - b.getBounds().height() / 2);
        } else {
            //和ImageSpan的逻辑保持一致，默认ALIGN_BOTTOM
            int transY = bottom - bounds_bottom;
            canvas.translate(x, transY);
        }
        // Restores the caller's size so that text drawn after the span keeps its own size.
        paint.setTextSize(textSize);
        // END: 支持image上的text大小自定义

        // BEGIN：支持ImageView 多种Scale Type
        // BEGIN: 支持image颜色自定义
        // BEGIN: Scale Type
        // BEGIN: 支持image自定义圆角
        if (mScaleType != null && b instanceof BitmapDrawable) {
            int src_w = b.getIntrinsicWidth();
            int src_h = b.getIntrinsicHeight();
            int dst_w = b.getBounds().width();
            int dst_h = b.getBounds().height();
            Matrix m = DrawableScaleType.INSTANCE.getScaleMatrix(mScaleType, src_w, src_h, dst_w, dst_h);
            if (m != null) {
                BitmapDrawable bitmapDrawable = (BitmapDrawable) b;
                Paint paint1 = bitmapDrawable.getPaint();

                // The tint applies only on this path and only when the bitmap paint has no filter
                // yet. The paint is copied so the drawable's own paint keeps no filter.
                if (paint1.getColorFilter() == null && mTintColor != 0) {
                    paint1 = new Paint(paint1);
                    paint1.setColorFilter(new PorterDuffColorFilter(mTintColor, PorterDuff.Mode.SRC_ATOP));
                }
                // Clipping to the bounds keeps a scaled bitmap, for example a crop that is larger
                // than the box, inside the image area.
                canvas.clipRect(b.getBounds());

                // setup background color
                mBackgroundPaint.setColor(mBackgroundColor);
                canvas.drawRoundRect(new RectF(b.getBounds()), mBorderRadius, mBorderRadius, mBackgroundPaint);
                canvas.drawBitmap(bitmapDrawable.getBitmap(), m, paint1);
                canvas.restore();
                return;
            }
        }

        // setup background color
        mBackgroundPaint.setColor(mBackgroundColor);
        canvas.drawRoundRect(new RectF(b.getBounds()), mBorderRadius, mBorderRadius, mBackgroundPaint);

        b.draw(canvas);
        canvas.restore();
    }

    /**
     * Measures the span width and adjusts the font metrics to the drawable.
     * @param paint TextPaint
     * @param text Text
     * @param start start
     * @param end end
     * @param fm metrics
     * @return the width of the span
     */
    @Override
    public int getSize(Paint paint, CharSequence text,
                       int start, int end,
                       Paint.FontMetricsInt fm) {
        // Without a scale type, baseline and bottom alignment use ImageSpan's own measuring. Every
        // other case sets the metrics here.
        if (mScaleType == null &&
                (mVerticalAlignment == ALIGN_BASELINE || mVerticalAlignment == ALIGN_BOTTOM)) {
            return super.getSize(paint, text, start, end, fm);
        }
        Drawable d = getCachedDrawable();
        Rect rect = d.getBounds();

        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom;
            int drHeight = rect.height();

            if (mVerticalAlignment == ALIGN_TEXT_TOP) {
                // align image to text top
                float textCenterVerticalY = (fmPaint.descent + fmPaint.ascent) / 2.0F;
                fm.ascent = fm.top = rect.top;
                // The descent is half the image height minus the text center. Integer division
                // drops the odd pixel of that half.
                fm.descent = fm.bottom = (int) (drHeight / 2 - textCenterVerticalY);
            } else {
                // align image to text center
                int topY = (int) ((fmPaint.descent + fmPaint.ascent) / 2.0F - (drHeight / 2));
                fm.top = fm.ascent = topY;
                fm.descent = fm.bottom = topY + drHeight;
            }
        }

        // The width is the right edge of the bounds, so it includes any left offset of those
        // bounds.
        return rect.right;
    }

    @Override
    public void invalidateDrawable(@NonNull Drawable who) {
        if (weakTextView != null) {
            TextView view = weakTextView.get();
            if (view != null) {
                view.invalidate();
            }
        }
    }

    @Override
    public void scheduleDrawable(@NonNull Drawable who, @NonNull Runnable what, long when) {

    }

    @Override
    public void unscheduleDrawable(@NonNull Drawable who, @NonNull Runnable what) {

    }

    public void setParams(int textSize, String scaleType, int imageWidth, int imageHeight, int backgroundColor, int borderRadius) {
        if (textSize > 0) {
            mTextSize = textSize;
        }
        // The scale type may be null, which turns off the matrix path in draw and lets getSize
        // defer to ImageSpan.
        mScaleType = scaleType;
        mImageWidth = imageWidth;
        mImageHeight = imageHeight;
        mBackgroundColor = backgroundColor;
        mBorderRadius = borderRadius;
    }
}
