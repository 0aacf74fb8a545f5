/*
 * Static wrappers over android.util.Log. String.valueOf turns a null message into the text "null".
 */
package com.dalveren.sz.mmsendpointcommon.util;

import android.util.Log;

/** The MMS endpoint code's logs. */
public final class MMSLog {
    /**
     * Used only by error; info takes the caller's tag.
     */
    private static final String TAG = "MMSEndpoint";

    private MMSLog() {
    }

    public static void info(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void error(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
