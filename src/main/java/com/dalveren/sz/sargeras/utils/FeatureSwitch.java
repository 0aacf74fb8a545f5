package com.dalveren.sz.sargeras.utils;

/**
 * Switches of the Sargeras engine's features. "Sargeras" is on while the engine's native library
 * is loaded; the engines gate each native call on it.
 */
public final class FeatureSwitch {
    private static final String SARGERAS = "Sargeras";

    private FeatureSwitch() {
    }

    public static boolean isEnabled(String feature) {
        return SARGERAS.equals(feature) && SargerasNativeLoader.isNativeLoaded();
    }
}
