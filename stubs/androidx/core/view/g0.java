// Stand-in: an R8-merged name of AndroidX core's ViewCompat (no published library holds it), written from
// its callers; d.r sets a view's background.
package androidx.core.view;

import android.graphics.drawable.Drawable;
import android.view.View;

public class g0 {

    public static class d {

        /** Sets the view's background (null clears it). */
        public static void r(View view, Drawable background) {
            view.setBackground(background);
        }
    }
}
