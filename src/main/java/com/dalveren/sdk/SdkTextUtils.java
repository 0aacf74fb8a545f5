package com.dalveren.sdk;

import com.dalveren.app.helper.NumberFormatter;

/** Text helpers that the SDK hands to its plug-ins. */
public final class SdkTextUtils {
    private SdkTextUtils() {
    }

    /** A number written in full with the app's grouping (NumberFormatter); text that is no number stays as it is. */
    public static String formatNumber(String number) {
        try {
            return NumberFormatter.INSTANCE.formatNumber(Double.parseDouble(number));
        } catch (NumberFormatException | NullPointerException e) {
            return number;
        }
    }
}
