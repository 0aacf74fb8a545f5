package com.dalveren.live.livestreaming.common.view.badge;

import android.content.res.Resources;
import android.graphics.Paint;

import com.dalveren.live.livestreaming.audience.flexbox.ViewSize;

/** A count badge's text and size: counts above 99 show as "99+", in 10 sp text. */
public final class BadgeUtils {
    public static final int MAX_COUNT = 99;
    public static final float TEXT_SIZE_SP = 10f;

    private BadgeUtils() {
    }

    public static String getBadgeText(int count) {
        return count > MAX_COUNT ? MAX_COUNT + "+" : String.valueOf(count);
    }

    /**
     * The badge's size for the count: its text's width and height with the paddings added; a one-character
     * badge is a circle.
     */
    public static ViewSize getBadgeSize(int count, int horizontalPadding, int verticalPadding) {
        Paint paint = new Paint();
        paint.setTextSize(TEXT_SIZE_SP * Resources.getSystem().getDisplayMetrics().scaledDensity);
        String text = getBadgeText(count);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        int height = (int) Math.ceil(metrics.descent - metrics.ascent) + verticalPadding;
        int width = (int) Math.ceil(paint.measureText(text)) + horizontalPadding;
        if (text.length() == 1) {
            width = height = Math.max(width, height);
        }
        return new ViewSize(width, Math.max(height, 0));
    }
}
