// Stand-in: an R8 name of AndroidX core's window insets listener (no published library holds it),
// written from its callers: given a view's insets, gives the insets that go on.
package androidx.core.view;

import android.view.View;

public interface s {
    WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets);
}
