package com.dalveren.sz.log;

import android.util.Log;

/**
 * The short-video modules' log: debug, info and error lines to the system log under one tag.
 */
public final class SzLog {
    private static final String TAG = "SzLog";

    private SzLog() {
    }

    public static void d(String content) {
        Log.d(TAG, content);
    }

    public static void info(String content) {
        Log.i(TAG, content);
    }

    /** Info that is kept in release builds as well. */
    public static void infoWithRelease(String content) {
        Log.i(TAG, content);
    }

    public static void error(String content) {
        Log.e(TAG, content);
    }

    /** An error with its throwable; the upload flags say whether it would go to the remote log. */
    public static void error(Throwable e, String msg, boolean uploadRemote, boolean uploadSherlock) {
        Log.e(TAG, msg + " (remote " + uploadRemote + ", sherlock " + uploadSherlock + ")", e);
    }
}
