package com.dalveren.app.apm;

import android.util.Log;

/**
 * Reports throwables that the app's own code catches and does not rethrow.
 */
public class ApmLogger {

    private static final String TAG = "ApmLogger";

    private static final ApmLogger INSTANCE = new ApmLogger();

    public static ApmLogger getInstance() {
        return INSTANCE;
    }

    public static ApmLogger instance() {
        return INSTANCE;
    }

    public void report(Throwable throwable) {
        Log.e(TAG, "reported", throwable);
    }

    public void reportException(Throwable throwable) {
        report(throwable);
    }

    public void reportError(Throwable throwable) {
        report(throwable);
    }
}
