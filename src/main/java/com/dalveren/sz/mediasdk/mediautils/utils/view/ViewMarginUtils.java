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
    public static void setTopMargin(int topMargin, View view) {
        if (view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.topMargin = topMargin;
            view.setLayoutParams(params);
        }
    }
}
