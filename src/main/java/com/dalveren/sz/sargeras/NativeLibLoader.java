package com.dalveren.sz.sargeras;

import com.dalveren.sz.sargeras.utils.SargerasNativeLoader;

/**
 * Whether the Sargeras engine's native library is loaded (loaded by SargerasNativeLoader).
 */
public final class NativeLibLoader {

    private NativeLibLoader() {
    }

    public static boolean isLoaded() {
        return SargerasNativeLoader.isNativeLoaded();
    }
}
