package com.velviria.player.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The player SDK's A/B experiment values, by key. No experiment values are handed to the player in this
 * build, so every key answers the caller's default.
 */
public class MMCSPABTestUtilsV2 {
    private static final Map<String, String> EXPERIMENTS = new ConcurrentHashMap<>();

    public static String getExperimentValueForKeyV2(String key, String defaultValue) {
        String value = EXPERIMENTS.get(key);
        return value != null ? value : defaultValue;
    }

    /** The experiment's value as a number; the default when it is not set or not a number. */
    public static int getExperimentValueForKeyByCacheV2(String key, int defaultValue) {
        String value = EXPERIMENTS.get(key);
        if (value == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
