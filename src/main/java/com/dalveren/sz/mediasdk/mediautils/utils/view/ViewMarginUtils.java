package com.dalveren.sz.mediasdk.mediautils.utils.view;

import android.view.View;
import android.view.ViewGroup;

/**
 * Sets views' margins.
 */
public final class ViewMarginUtils {

    private ViewMarginUtils() {
    }

    /** Gives the view the top margin; a view without margin params keeps its place. */
    /** A measure spec of the size: exactly that many pixels, or unspecified for a size the layout decides. */
    public static int makeMeasureSpec(int size) {
        return size > 0 ? View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }

    public static void setMarginTop(int topMargin, View view) {
        setTopMargin(topMargin, view);
    }

    public static void setTopMargin(int topMargin, View view) {
        if (view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.topMargin = topMargin;
            view.setLayoutParams(params);
        }
    }
}
