package androidx.core;

import android.view.View;

/**
 * Stand-in for an obfuscated view-binding helper: finds a view by id under a binding's root.
 */
public class e {
    public static <T extends View> T h(View rootView, int id) {
        return rootView.findViewById(id);
    }
}
