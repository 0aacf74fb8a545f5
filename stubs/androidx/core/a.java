/*
 * Stand-in for an obfuscated helper (androidx.core.a) that no library holds: h(message, value, tag)
 * logs the message followed by the value under the tag; i(builder, value, tag) likewise.
 */
package androidx.core;

import android.util.Log;

public class a {
    public static void h(String message, boolean value, String tag) {
        Log.i(tag, message + value);
    }

    /** Logs the message begun in the builder followed by the value under the tag. */
    public static void i(StringBuilder message, int value, String tag) {
        Log.i(tag, message.append(value).toString());
    }
}
