// Stand-in for the Garena appkit's tools (no registry serves it): dp to pixels at the device's density.
package com.garena.android.appkit.tools;

import android.content.res.Resources;

public final class AppKitTools {
    public static final AppKitTools instance = new AppKitTools();

    public int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
