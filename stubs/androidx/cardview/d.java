/*
 * Stand-in for an obfuscated log helper (androidx.cardview.d) that the cardview library does not
 * hold: i(builder, value, tag) logs the message begun in the builder followed by the value.
 */
package androidx.cardview;

import android.util.Log;

public final class d {
    private d() {
    }

    public static void h(StringBuilder message, String value, String tag) {
        Log.i(tag, message.append(value).toString());
    }

    public static void i(StringBuilder message, boolean value, String tag) {
        Log.i(tag, message.append(value).toString());
    }
}
