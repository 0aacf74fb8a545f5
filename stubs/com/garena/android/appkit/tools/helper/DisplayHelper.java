package com.garena.android.appkit.tools.helper;

import android.content.res.Resources;

/**
 * Stand-in for the appkit's display helper: the standard spacing (8dp) in pixels, the smaller
 * spacing at a row's end (4dp), and one dp in whole pixels (`dp` rounded, `dpUnit` truncated), and the side of a square
 * image thumbnail (80dp); the spacing between and before a row's items (4dp), the corner of a small block (2dp) and of a card (8dp); a badge's offsets over an icon: from the top (4dp), from the edges (2dp), and
 * from the right of the chat (4dp) and cart (6dp) buttons; the blur of a text's shadow (1dp).
 */
public class DisplayHelper {
    public static final int spacing = (int) (8 * Resources.getSystem().getDisplayMetrics().density);
    public static final int dpUnit = (int) Resources.getSystem().getDisplayMetrics().density;
    public static final int endSpacing = (int) (4 * Resources.getSystem().getDisplayMetrics().density);
    public static final int dp = Math.round(Resources.getSystem().getDisplayMetrics().density);
    public static final int badgeTopMargin = Math.round(4 * Resources.getSystem().getDisplayMetrics().density);
    public static final int badgeMargin = Math.round(2 * Resources.getSystem().getDisplayMetrics().density);
    public static final int chatBadgeRightMargin = Math.round(4 * Resources.getSystem().getDisplayMetrics().density);
    public static final int cartBadgeRightMargin = Math.round(6 * Resources.getSystem().getDisplayMetrics().density);
    public static final int itemSpacing = (int) (4 * Resources.getSystem().getDisplayMetrics().density);
    public static final int edgeSpacing = (int) (4 * Resources.getSystem().getDisplayMetrics().density);
    public static final int cornerRadius = (int) (2 * Resources.getSystem().getDisplayMetrics().density);
    public static final int defaultCornerRadius = (int) (2 * Resources.getSystem().getDisplayMetrics().density);
    public static final int cardRadius = (int) (8 * Resources.getSystem().getDisplayMetrics().density);
    public static final float SHADOW_RADIUS = Resources.getSystem().getDisplayMetrics().density;
    public static final int imageSize = (int) (80 * Resources.getSystem().getDisplayMetrics().density);
}
