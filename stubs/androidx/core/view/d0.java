// Stand-in: an R8-merged name of AndroidX core's view helpers (no published library holds it),
// written from its callers; each member hands on to androidx.core.view.ViewCompat or the view.
package androidx.core.view;

import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

public class d0 {
    private static final Map<View, OnApplyWindowInsetsListener> insetsListeners = new WeakHashMap<>();

    public static class i {
        /** Gives the view's insets to the listener, which says what insets go on. */
        public static void u(View view, OnApplyWindowInsetsListener listener) {
            insetsListeners.put(view, listener);
            view.setOnApplyWindowInsetsListener((v, insets) -> listener.onApplyWindowInsets(v, WindowInsetsCompat.toWindowInsetsCompat(insets)).toWindowInsets());
        }
    }

    /** Hands the view's insets, after the view's insets listener has seen them, to the given listener. */
    public static void y(View view, View.OnApplyWindowInsetsListener next) {
        OnApplyWindowInsetsListener first = insetsListeners.get(view);
        view.setOnApplyWindowInsetsListener((v, insets) ->
                next.onApplyWindowInsets(v, first == null ? insets : first.onApplyWindowInsets(v, WindowInsetsCompat.toWindowInsetsCompat(insets)).toWindowInsets()));
    }
}
