/*
 * Stand-in for an R8-merged helper that no published library holds (okio has no class t): g() tells
 * whether the binder hook routes system-service queries through BinderProxy; f(context, dp) gives a
 * length in dp as whole pixels, j(context, sp) a text size in sp as whole pixels; field j is a page-left flag.
 */
package okio;

import android.content.Context;
import android.util.TypedValue;

import com.dalveren.app.asm.binder.BinderHook;

public final class t {
    /** Set when a media page leaves by pause or back (the trimmer); nothing here reads it. */
    public static boolean j;

    private t() {
    }

    public static boolean g() {
        return BinderHook.isEnabled();
    }

    public static int f(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    public static int j(Context context, float sp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics()));
    }
}
