/*
 * Stand-in for an obfuscated helper beside appcompat (no class of this name in the library):
 * f(message, value, tag) logs the message followed by the value under the tag.
 */
package androidx.appcompat;

import android.util.Log;

public final class d {
    public static void f(String message, boolean value, String tag) {
        Log.i(tag, message + value);
    }
}
