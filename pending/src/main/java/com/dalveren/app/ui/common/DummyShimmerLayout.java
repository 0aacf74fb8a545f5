/*
 * A shimmer layout that never hides itself: a requested visibility only starts or stops the
 * shimmer, and autoStart, from XML or setDummyAutoStart, decides whether becoming visible starts
 * it.
 */
package com.dalveren.app.ui.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

public class DummyShimmerLayout extends ShopeeShimmerLayout {
    public boolean autoStart;

    /**
     * Turning autoStart off does not stop a running shimmer; only a later setVisibility with a
     * non-zero value does.
     */
    public void setDummyAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
        if (autoStart && getVisibility() == 0) {
            startShimmer();
        }
    }

    @Override
    public void setVisibility(int i) {
        // The layout itself always stays visible; only the shimmer follows the requested state
        super.setVisibility(0);
        // Example: setVisibility(8) keeps the layout at 0 and stops the shimmer; a later
        // setVisibility(0) restarts it only if autoStart is set.
        if (i == 0) {
            if (this.autoStart) {
                startShimmer();
            }
        } else {
            stopShimmer();
        }
    }

    public DummyShimmerLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(attributeSet, com.dalveren.sdk.util.StyleableAttrs.SHIMMER_LAYOUT, 0, 0);
        try {
            // Reads index 3 of the styleable array, default false; recycle runs in finally even if
            // reading throws.
            this.autoStart = obtainStyledAttributes.getBoolean(3, false);
        } finally {
            obtainStyledAttributes.recycle();
        }
        if (this.autoStart && getVisibility() == 0) {
            startShimmer();
        }
    }
}
