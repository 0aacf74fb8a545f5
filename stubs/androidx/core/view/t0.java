// Stand-in: an R8 name of AndroidX core's window insets (no published library holds it), written
// from its callers; it wraps the platform's WindowInsets.
package androidx.core.view;

import android.view.WindowInsets;

import androidx.core.graphics.Insets;

public class t0 {
    private final WindowInsets insets;

    public t0(WindowInsets insets) {
        this.insets = insets;
    }

    /** The platform insets wrapped. */
    public WindowInsets i() {
        return insets;
    }

    /** The system window's bottom inset. */
    public int e() {
        return insets.getSystemWindowInsetBottom();
    }

    /** The insets of the given types (1 status bars, 2 navigation bars, 4 caption bar, 8 IME). */
    public Insets d(int typeMask) {
        android.graphics.Insets platform = insets.getInsets(typeMask);
        return Insets.of(platform.left, platform.top, platform.right, platform.bottom);
    }
}
