/*
 * Logs registry errors at error level, using the tag MmsRegistry when the given tag is empty; the
 * tag must not be null.
 */
package com.dalveren.sz.mmsregistry.utils;

import android.util.Log;

/** The MMS registry's logs. */
public final class MmsLog {
    private MmsLog() {
    }

    public static void error(String tag, String message, Throwable throwable) {
        Log.e(tag.isEmpty() ? "MmsRegistry" : tag, String.valueOf(message), throwable);
    }
}
