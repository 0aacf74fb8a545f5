// Stand-in for the Garena appkit's tools (no registry serves it): dp to pixels and back at the device's density.
package com.garena.android.appkit.tools;

import android.content.res.Resources;

public final class AppKitTools {
    public static final AppKitTools instance = new AppKitTools();
    public static final AppKitTools converter = instance;
    public static final AppKitTools dimensionConverter = instance;

    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public int toDp(int px) {
        return Math.round(px / Resources.getSystem().getDisplayMetrics().density);
    }

    /** Dp to pixels, rounded. */
    public int toPixels(int dp) {
        return toPx(dp);
    }

    /** Pixels to dp, rounded. */
    public static int pxToDp(float px) {
        return Math.round(px / Resources.getSystem().getDisplayMetrics().density);
    }

    /** Dp to pixels, rounded. */
    public static int toPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
