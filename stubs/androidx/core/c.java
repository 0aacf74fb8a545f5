package androidx.core;

import android.util.Log;

/**
 * Stand-in for an obfuscated helper (androidx.core.c) that no library holds: h(message, value, tag)
 * logs the message followed by the value under the tag.
 */
public final class c {
    private c() {
    }

    public static void h(String message, String value, String tag) {
        Log.i(tag, message + value);
    }
}
