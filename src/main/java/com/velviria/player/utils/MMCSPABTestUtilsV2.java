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

    public static String getExperimentValueForKeyByCacheV2(String key, String defaultValue) {
        return getExperimentValueForKeyV2(key, defaultValue);
    }

    /** Whether the player's native library is not loaded when MMCPlayerNative is first touched. */
    public static boolean disableLoadSoInStaticField() {
        return getExperimentValueForKeyByCacheV2("mmc_disable_load_so_in_static_field", 0) == 1;
    }

    /** Whether the play position comes from the last progress event instead of the native player. */
    public static boolean enableProgressFix() {
        return getExperimentValueForKeyByCacheV2("mmc_enable_progress_fix", 0) == 1;
    }

    /** Whether live streams count their lags the new way. */
    public static boolean enableNewLagStatistic() {
        return getExperimentValueForKeyByCacheV2("mmc_enable_new_lag_statistic", 0) == 1;
    }

    /** The HEVC decoder's thread count; 0 or less keeps the player's own. */
    public static int hevcDecodeThreadNumOpt() {
        return getExperimentValueForKeyByCacheV2("mmc_hevc_decode_thread_num", 0);
    }

    /** How long (ms) setting a new render surface waits for the player's thread to apply it. */
    public static long getTimeoutForSetRenderTargetView() {
        return getExperimentValueForKeyByCacheV2("mmc_set_render_target_view_timeout", 500);
    }
}
