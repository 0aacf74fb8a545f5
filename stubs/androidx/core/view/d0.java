// Stand-in: an R8-merged name of AndroidX core's view helpers (no published library holds it),
// written from its callers; each member hands on to androidx.core.view.ViewCompat.
package androidx.core.view;

import android.view.View;

public class d0 {

    public static class e {
        /** The view's resolved layout direction (View.LAYOUT_DIRECTION_LTR or _RTL). */
        public static int d(View view) {
            return ViewCompat.getLayoutDirection(view);
        }
    }
}
