package com.dalveren.live.livestreaming.util;

import android.content.Context;

/** The status bar's height. */
public final class StatusBarUtils {
    private StatusBarUtils() {
    }

    /** In pixels; 0 when the window hides it ({@code hidden}) or the system names none. */
    public static int getStatusBarHeight(Context context, boolean hidden) {
        if (hidden) {
            return 0;
        }
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
