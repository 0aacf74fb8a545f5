package androidx.appcompat.resources;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.dalveren.sz.mediasdk.data.AdaptRegion;
import com.dalveren.sz.mediasdk.mediautils.utils.notch.core.NotchProperty;

/**
 * Stand-in for an obfuscated string decoder that no published library holds
 * ({@code androidx.appcompat.resources.a}). The strings handed to {@code d} are the code's own
 * hidden strings: this stand-in decodes nothing and hands each one back as it came. b works out a
 * media page's region on the activity's screen (see AdaptRegion): the canvas takes the screen's
 * width at 9:16, no taller than what is left below a notch, and its top margin is the notch's height.
 */
public final class a {

    private a() {
    }

    public static String d(String encoded) {
        return encoded;
    }

    public static AdaptRegion b(Activity activity, NotchProperty property) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        AdaptRegion region = new AdaptRegion();
        region.setMarginTop(property != null && property.isNotch() ? property.getNotchHeight() : 0);
        int height = Math.min(metrics.widthPixels * 16 / 9, metrics.heightPixels - region.getMarginTop());
        region.setUiHeight(height);
        region.setUiWidth(height * 9 / 16);
        return region;
    }
}
