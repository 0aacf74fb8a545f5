/*
 * Stand-in for the appkit's date helper (com.garena.android.appkit.tools.helper.DateHelper, no
 * published library holds it): times in seconds, shown in the device's time zone in the formats
 * of the country's locale, and the current time.
 */
package com.garena.android.appkit.tools.helper;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateHelper {
    public static String formatDate(long seconds, String countryCode) {
        return DateFormat.getDateInstance(DateFormat.SHORT, locale(countryCode)).format(date(seconds));
    }

    public static String formatDateTime(long seconds, String countryCode) {
        return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, locale(countryCode))
                .format(date(seconds));
    }

    public static String formatTime(long seconds, String countryCode) {
        return DateFormat.getTimeInstance(DateFormat.SHORT, locale(countryCode)).format(date(seconds));
    }

    /** The current time in seconds. */
    public static long getCurrentTime() {
        return System.currentTimeMillis() / 1000;
    }

    private static Date date(long seconds) {
        return new Date(seconds * 1000L);
    }

    /** The first locale of the country, else the device's. */
    private static Locale locale(String countryCode) {
        for (Locale locale : Locale.getAvailableLocales()) {
            if (locale.getCountry().equalsIgnoreCase(countryCode)) return locale;
        }
        return Locale.getDefault();
    }
}
