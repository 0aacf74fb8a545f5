package com.dalveren.sz.mediasdk.magic;

import android.content.Context;

import java.util.HashMap;

/**
 * The magic panel's memory of one app run: the loaded tab lists and their helpers by magic and camera
 * type, and the tab each kind of panel was last browsing.
 */
public class MagicEffectMemoryCache {
    private static final MagicEffectMemoryCache INSTANCE = new MagicEffectMemoryCache();

    /** The tab a panel was browsing. */
    public static final class BrowsingHistory {
        public final String tabName;

        public BrowsingHistory(String tabName) {
            this.tabName = tabName;
        }
    }

    public final HashMap<String, Object> magicTabCache = new HashMap<>();
    public final HashMap<String, MagicEffectHelper> helperCache = new HashMap<>();
    public final HashMap<String, BrowsingHistory> browsingHistories = new HashMap<>();

    public static MagicEffectMemoryCache getInstance() {
        return INSTANCE;
    }

    public static String buildKey(int magicType, int cameraType) {
        return magicType + "_" + cameraType;
    }

    public BrowsingHistory getBrowsingHistory(int magicType, int cameraType) {
        return browsingHistories.get(buildKey(magicType, cameraType));
    }

    /** The helper of the kind of panel, made once and bound to the latest job. */
    public MagicEffectHelper getMagicEffectHelper(int magicType, int cameraType, String jobId, Context context) {
        String key = buildKey(magicType, cameraType);
        MagicEffectHelper helper = helperCache.get(key);
        if (helper == null) {
            helper = new MagicEffectHelper(magicType, cameraType);
            helperCache.put(key, helper);
        }
        helper.jobId = jobId;
        return helper;
    }
}
