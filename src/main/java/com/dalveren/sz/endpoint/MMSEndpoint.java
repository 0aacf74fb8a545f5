package com.dalveren.sz.endpoint;

import java.util.Locale;

/** What the MMS endpoints take from the app: its country, the device locale's. */
public final class MMSEndpoint {
    private MMSEndpoint() {
    }

    public static String getAppCountry() {
        return Locale.getDefault().getCountry();
    }
}
