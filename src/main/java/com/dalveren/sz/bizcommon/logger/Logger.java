package com.dalveren.sz.bizcommon.logger;

import android.util.Log;

/**
 * Logging of the short-video business code: traces under the caller's tag, errors under this
 * module's.
 */
public final class Logger {
    private static final String TAG = "SSZBizCommon";

    private Logger() {
    }

    public static void tracki(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void error(Throwable throwable, String msg) {
        Log.e(TAG, String.valueOf(msg), throwable);
    }
}
