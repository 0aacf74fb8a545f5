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
 * a works out the take page's camera region: the 9:16 canvas under the notch, the function bar of the
 * given height below it when it fits (the rest is left below the bar), else the bar takes what is left.
 */
public final class a {

    private a() {
    }

    public static String d(String encoded) {
        return encoded;
    }

    public static AdaptRegion a(android.content.Context context, int bottomHeight, NotchProperty property,
                                boolean immersive) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        AdaptRegion region = new AdaptRegion();
        boolean notch = property != null && property.isNotch();
        region.setUseStatusBar(notch || immersive);
        region.setMarginTop(notch ? property.getNotchHeight() : 0);
        region.setUiWidth(metrics.widthPixels);
        region.setUiHeight(metrics.widthPixels * 16 / 9);
        int remain = metrics.heightPixels - region.getMarginTop() - region.getUiHeight();
        region.setUseFunctionBottom(remain >= bottomHeight);
        region.setFunctionBottomHeight(remain >= bottomHeight ? bottomHeight : Math.max(remain, 0));
        region.setRemainHeight(remain >= bottomHeight ? remain - bottomHeight : 0);
        return region;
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
