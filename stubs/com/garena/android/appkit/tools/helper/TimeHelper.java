package com.garena.android.appkit.tools.helper;

/**
 * Stand-in for the appkit's time helper: the current time in seconds.
 */
public class TimeHelper {
    public static int currentTime() {
        return (int) (System.currentTimeMillis() / 1000);
    }
}
