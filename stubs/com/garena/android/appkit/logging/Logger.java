/*
 * Stand-in for the appkit's logger (com.garena.android.appkit.logging.Logger, no published
 * library holds it): e logs a message as an error to logcat.
 */
package com.garena.android.appkit.logging;

import android.util.Log;

public final class Logger {
    public static void e(String message) {
        Log.e("Logger", message);
    }
}
