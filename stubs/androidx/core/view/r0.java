// Stand-in: an R8 name of AndroidX core's window helpers (no published library holds it), written
// from its callers: a(window) lets the window's content lay out behind the system bars and the IME,
// handing on to WindowCompat.
package androidx.core.view;

import android.view.Window;

public class r0 {
    public static void a(Window window) {
        WindowCompat.setDecorFitsSystemWindows(window, false);
    }
}
