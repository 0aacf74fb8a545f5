package com.dalveren.sz.mediasdk.mediautils.utils.view;

import android.view.View;

/** Measure specs for a view measured before it is shown. */
public final class ViewMeasureUtils {
    private ViewMeasureUtils() {
    }

    /** Exactly the size when it is one; otherwise (match or wrap content) as large as the view wants. */
    public static int getMeasureSpec(int size) {
        return size > 0 ? View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }
}
