/*
 * Stand-in for the appkit's time helper (com.garena.android.appkit.tools.helper.TimeUtils, no
 * published library holds it): the current time in whole seconds.
 */
package com.garena.android.appkit.tools.helper;

public final class TimeUtils {
    public static int getCurrentSeconds() {
        return (int) (System.currentTimeMillis() / 1000);
    }
}
