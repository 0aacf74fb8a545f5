package com.dalveren.sz.mediasdk.keyevent;

import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2;

/**
 * Key events of the media SDK (what the user did, with its details), written to the media SDK's
 * log under one tag so that a session can be followed.
 */
public final class KeyEventReporter {
    private static final String TAG = "MediaKeyEvent";

    public static final Reporter KeyEventReporter = new Reporter();

    private KeyEventReporter() {
    }

    public static final class Reporter {
        public void report(String event, String detail) {
            Logger2.log(TAG, event + ": " + detail);
        }
    }
}
