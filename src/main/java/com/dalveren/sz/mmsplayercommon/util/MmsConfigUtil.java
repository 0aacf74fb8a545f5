package com.dalveren.sz.mmsplayercommon.util;

/** The MMS player's config switches, read from its config values. */
public final class MmsConfigUtil {
    private MmsConfigUtil() {
    }

    public static int getInt(String key, int defaultValue) {
        return PlayerConfigUtil.getInt(key, defaultValue);
    }

    /** Whether spare players are kept: the switch mms_player_pool_enable above 0. */
    public static boolean isPlayerPoolEnabled() {
        return PlayerConfigUtil.getInt("mms_player_pool_enable", 0) > 0;
    }
}
