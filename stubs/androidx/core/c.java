package androidx.core;

import android.util.Log;

/**
 * Stand-in for an obfuscated helper (androidx.core.c) that no library holds: h(message, value, tag)
 * logs the message followed by the value under the tag; d(value, suffix) writes the number followed by
 * the suffix.
 */
public final class c {
    private c() {
    }

    public static String d(int value, String suffix) {
        return value + suffix;
    }

    public static void h(String message, String value, String tag) {
        Log.i(tag, message + value);
    }
}
