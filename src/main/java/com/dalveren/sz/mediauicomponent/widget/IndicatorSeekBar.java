/*
 * Draws the bar's current value as text above the thumb, after the standard seek bar has drawn
 * itself. All constructors lead to the three-argument one, which sets up the white, centred, 12sp
 * text paint once. The setters for the percent sign, text visibility and thumb gap each store
 * their value and redraw. With useCustomRange set, the shown number is the progress plus
 * customMin.
 */
package com.dalveren.sz.mediauicomponent.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * Seek bar that writes its value above the thumb. With a custom range the bar runs from 0 to
 * customMax - customMin and shows progress + customMin.
 */
public class IndicatorSeekBar extends AppCompatSeekBar {

    public boolean useCustomRange;
    public int customMin;
    public int customMax;
    public int customMinAbs;

    private boolean showPercent = true;
    private boolean showProgressText = true;
    private int textPaddingThumb;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public IndicatorSeekBar(Context context) {
        this(context, null);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        // Passes the AppCompat seek bar style attribute so a bar created from XML without a style
        // still gets the standard seek bar look.
        this(context, attrs, androidx.appcompat.R.attr.seekBarStyle);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
    }

    public int getCustomMin() {
        // With the custom range off, the offset is 0 and the text shows the raw progress.
        return useCustomRange ? customMin : 0;
    }

    public float getProgressRatio() {
        int max = getMax();
        // Fraction of the track covered: progress 30 of max 120 gives 0.25. A max of 0 returns 0
        // instead of NaN or infinity.
        return max > 0 ? 1f * getProgress() / max : 0f;
    }

    public void setShowPercent(boolean show) {
        showPercent = show;
        invalidate();
    }

    public void setShowProgressText(boolean show) {
        showProgressText = show;
        invalidate();
    }

    public void setSeekBarPaddingHor(int paddingHor) {
        // Only the left and right padding change; the current top and bottom padding are kept.
        setPadding(paddingHor, getPaddingTop(), paddingHor, getPaddingBottom());
    }

    public void setTextPaddingThumb(int padding) {
        textPaddingThumb = padding;
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Drawable thumb = getThumb();
        // The text is positioned from the thumb's bounds, so nothing is drawn without a thumb.
        if (!showProgressText || thumb == null) {
            return;
        }
        // For example, progress 20 with customMin 10 and the percent sign on gives "30%".
        String text = String.valueOf(getProgress() + getCustomMin()) + (showPercent ? "%" : "");
        Rect bounds = thumb.getBounds();
        // The thumb's bounds are relative to the padded track, shifted by the thumb offset, so
        // adding the left padding and subtracting the offset gives view coordinates.
        float x = getPaddingLeft() - getThumbOffset() + bounds.centerX();
        // Puts the baseline so the text's descent ends textPaddingThumb pixels above the thumb's
        // top.
        float y = getPaddingTop() + bounds.top - textPaddingThumb - textPaint.descent();
        canvas.drawText(text, x, y, textPaint);
    }
}
