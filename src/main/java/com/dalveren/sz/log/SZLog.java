package com.dalveren.sz.log;

import android.util.Log;

/** The SZ libraries' log. */
public final class SZLog {
    private SZLog() {
    }

    public static void logException(Throwable e) {
        Log.e("SZLog", "exception", e);
    }
}
