/*
 * Stand-in for an obfuscated log helper (androidx.cardview.c) that the cardview library does not
 * hold: h(builder, value, tag) logs the message begun in the builder followed by the value.
 */
package androidx.cardview;

import android.util.Log;

public final class c {
    private c() {
    }

    public static void h(StringBuilder message, boolean value, String tag) {
        Log.d(tag, message.append(value).toString());
    }
}
