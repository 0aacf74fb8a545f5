package com.dalveren.sz.yasea.util;

/**
 * The pusher's A/B experiment groups that are in force, joined for the push reports. No push experiment
 * is handed to the pusher in this build, so there is none to tell.
 */
public class SSZPushABTestUtils {
    public static String getValidExperimentGroup() {
        return "";
    }

    /** The value of a push experiment, def when the pusher is in none (none here). */
    public static String getExperimentValueForKeyV2(String key, String def) {
        return def;
    }
}
