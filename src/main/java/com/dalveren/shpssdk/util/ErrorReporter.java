package com.dalveren.shpssdk.util;

import android.util.Log;

/**
 * Logs the security SDK's errors.
 */
public class ErrorReporter {

    public static void report(Exception e) {
        Log.w("ShpssSdk", e);
    }
}
