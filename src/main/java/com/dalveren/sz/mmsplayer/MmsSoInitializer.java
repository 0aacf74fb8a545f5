package com.dalveren.sz.mmsplayer;

import com.dalveren.sz.mmsplayercommon.util.LogUtil;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Loads the MMS player's native library; where it is not in the app the player goes on without it.
 */
public final class MmsSoInitializer {
    static final String PLAYER_LIBRARY = "mmcplayersdk";

    /** Each library loaded, by name. */
    public static final ConcurrentHashMap<String, String> soPathMap = new ConcurrentHashMap<>();

    private MmsSoInitializer() {
    }

    public static void initSo() {
        try {
            System.loadLibrary(PLAYER_LIBRARY);
            soPathMap.put(PLAYER_LIBRARY, System.mapLibraryName(PLAYER_LIBRARY));
        } catch (Throwable e) {
            LogUtil.error(e, "load " + PLAYER_LIBRARY);
        }
    }
}
