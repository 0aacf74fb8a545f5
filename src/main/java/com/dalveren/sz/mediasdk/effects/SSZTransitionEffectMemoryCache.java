package com.dalveren.sz.mediasdk.effects;

import java.util.HashMap;

/**
 * The effect select view's memory of one app run: the loaded tab lists by effect type, and the tab
 * each kind of page was last browsing.
 */
public class SSZTransitionEffectMemoryCache {
    private static final SSZTransitionEffectMemoryCache INSTANCE = new SSZTransitionEffectMemoryCache();

    public final HashMap<String, Object> tabCache = new HashMap<>();
    public final HashMap<String, String> browsingHistory = new HashMap<>();

    public static SSZTransitionEffectMemoryCache getInstance() {
        return INSTANCE;
    }

    public static String getCacheKey(int effectType) {
        return "effect_" + effectType;
    }
}
