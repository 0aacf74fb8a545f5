/*
 * Makes an activity's status bar transparent and lets its content draw underneath it.
 */
package com.dalveren.sz.bizcommon.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;

/** Lays a screen out under a transparent status bar. */
public final class ImmersiveUtils {
    private ImmersiveUtils() {
    }

    public static void setTranslucent(Activity activity) {
        Window window = activity.getWindow();
        window.setStatusBarColor(Color.TRANSPARENT);
        // LAYOUT_FULLSCREEN puts content under the status bar, and LAYOUT_STABLE keeps the
        // layout's insets steady as system bars show or hide.
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
}
