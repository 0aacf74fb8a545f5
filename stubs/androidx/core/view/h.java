// Stand-in: an R8-merged name of AndroidX core's MarginLayoutParamsCompat (no published library
// holds it), written from its callers; each member hands on to MarginLayoutParamsCompat.
package androidx.core.view;

import android.view.ViewGroup;

public class h {

    /** The end margin. */
    public static int b(ViewGroup.MarginLayoutParams params) {
        return MarginLayoutParamsCompat.getMarginEnd(params);
    }

    /** The start margin. */
    public static int c(ViewGroup.MarginLayoutParams params) {
        return MarginLayoutParamsCompat.getMarginStart(params);
    }
}
