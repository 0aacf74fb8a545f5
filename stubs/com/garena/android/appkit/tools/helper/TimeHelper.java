package com.garena.android.appkit.tools.helper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Stand-in for the appkit's time helper: the current time in seconds, and a date (seconds, UTC)
 * as day-month-year in the language's locale.
 */
public class TimeHelper {
    public static int currentTime() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    public static String formatDate(int seconds, String language) {
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy", new Locale(language));
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(seconds * 1000L));
    }
}
