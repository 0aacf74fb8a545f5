package com.dalveren.design.tokens.buttontoken;

import android.content.Context;
import android.util.TypedValue;

/**
 * Stand-in for the design system's button-size token table (its values are not in the
 * tree): a(preset, context, index) gives one size of the preset in pixels. Index 0 text size (sp),
 * 1-4 padding left, top, right, bottom, 5 min width, 6 min height, 7 line height (sp), 8 icon size.
 */
public final class ButtonSizeTokens {
    private static final float[] NORMAL = {14, 12, 6, 12, 6, 64, 36, 20, 16};

    private ButtonSizeTokens() {
    }

    public static int a(ButtonSizePreset preset, Context context, int index) {
        int unit = index == 0 || index == 7 ? TypedValue.COMPLEX_UNIT_SP : TypedValue.COMPLEX_UNIT_DIP;
        return Math.round(TypedValue.applyDimension(unit, NORMAL[index], context.getResources().getDisplayMetrics()));
    }
}
