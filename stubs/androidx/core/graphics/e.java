package androidx.core.graphics;

import android.util.Log;

/**
 * Stand-in for an obfuscated helper (androidx.core.graphics.e) that no library holds:
 * e(message, value, tag) logs the message followed by the value under the tag.
 */
public final class e {
    private e() {
    }

    public static void e(String message, int value, String tag) {
        Log.i(tag, message + value);
    }
}
