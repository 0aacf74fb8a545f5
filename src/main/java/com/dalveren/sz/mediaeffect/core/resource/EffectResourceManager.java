package com.dalveren.sz.mediaeffect.core.resource;

import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2;

/**
 * The effect engines' libraries, loaded when a page first needs them (type 1 is the MMC effect
 * engine). queryState answers 0 for a loaded library. The engines are native code that this build
 * does not hold, so none loads and a load only says so.
 */
public final class EffectResourceManager {
    private static final EffectResourceManager INSTANCE = new EffectResourceManager();

    public static final int STATE_LOADED = 0;
    public static final int STATE_NOT_LOADED = -1;

    public static EffectResourceManager getInstance() {
        return INSTANCE;
    }

    public int queryState(int type) {
        return STATE_NOT_LOADED;
    }

    /** Drops the loaded engines: none loads here, so there is nothing to drop. */
    public void release() {
        Logger2.i("EffectResourceManager", "release");
    }

    public void loadDynamicSo(int type, String businessId) {
        Logger2.w("EffectResourceManager", "no library of type " + type + " to load for business " + businessId);
    }

    /** Whether the MMC effect engine (type 1) is loaded. */
    public boolean isEffectLoaded() {
        return queryState(1) == STATE_LOADED;
    }
}
