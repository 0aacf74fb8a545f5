/*
 * Tells whether an engine name is the MMC engine; a null name answers false.
 */
package com.dalveren.sz.mediaeffect.utils;

/** Names of the effect engines. */
public final class EffectUtils {
    public static final String ENGINE_MMC = "mmc";

    private EffectUtils() {
    }

    public static boolean isMmcEngine(String engineName) {
        return ENGINE_MMC.equals(engineName);
    }
}
