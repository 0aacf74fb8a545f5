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
}
