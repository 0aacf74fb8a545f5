package com.amazonaws.util;

import android.util.Log;

/**
 * Stand-in for an obfuscated helper (com.amazonaws.util.a) that no published library holds:
 * e(builder, value, tag) logs the message begun in the builder followed by the value.
 */
public final class a {
    private a() {
    }

    public static void e(StringBuilder message, String value, String tag) {
        Log.i(tag, message.append(value).toString());
    }
}
