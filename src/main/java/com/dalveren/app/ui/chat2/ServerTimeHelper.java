package com.dalveren.app.ui.chat2;

import android.os.SystemClock;

/**
 * Server time: the last server time received ({@link #serverTime}, ms) and the local elapsed-realtime
 * clock when it was received ({@link #localTime}). Until a server time is known, the device clock is used.
 */
public class ServerTimeHelper {
    public static long serverTime;
    public static long localTime;

    public static long getCurrentTime() {
        if (serverTime <= 0) {
            return System.currentTimeMillis();
        }
        return serverTime + (SystemClock.elapsedRealtime() - localTime);
    }
}
