/*
 * Stand-in for an obfuscated helper beside Room (no class of this name in the library):
 * e(prefix, message, tag) logs the prefix followed by the message under the tag.
 */
package androidx.room.util;

import android.util.Log;

public final class d {
    public static void e(String prefix, String message, String tag) {
        Log.i(tag, prefix + message);
    }
}
