package com.dalveren.sz.mmsplayercommon.util;

import com.dalveren.sz.mmsplayer.models.ConfigManager;

/** Reads the MMS player's config values; a missing or malformed value gives the default. */
public final class PlayerConfigUtil {
    private PlayerConfigUtil() {
    }

    public static String getString(String key, String defaultValue) {
        String value = ConfigManager.getInstance().get(key);
        return value != null ? value : defaultValue;
    }

    public static int getInt(String key, int defaultValue) {
        try {
            return Integer.parseInt(getString(key, String.valueOf(defaultValue)).trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
