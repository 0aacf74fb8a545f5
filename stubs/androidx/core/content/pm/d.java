package androidx.core.content.pm;

import android.content.Context;

/**
 * Stand-in for an obfuscated class that no published library holds: e(context) tells whether the
 * launcher pins shortcuts (androidx's ShortcutManagerCompat answers).
 */
public final class d {
    private d() {
    }

    public static boolean e(Context context) {
        return ShortcutManagerCompat.isRequestPinShortcutSupported(context);
    }
}
