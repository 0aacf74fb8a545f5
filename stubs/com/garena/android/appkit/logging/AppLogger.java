// Stand-in for the Garena appkit's app logger (no registry serves it): debug and error lines to the
// Android log.
package com.garena.android.appkit.logging;

import android.util.Log;

public final class AppLogger {
    private static final String TAG = "AppLogger";

    private AppLogger() {
    }

    public static void debug(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void error(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
