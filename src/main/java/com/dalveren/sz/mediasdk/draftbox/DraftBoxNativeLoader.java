package com.dalveren.sz.mediasdk.draftbox;

import com.dalveren.sz.sargeras.utils.SargerasNativeLoader;

/**
 * The draft box's and the paint board's natives live in the Sargeras engine's library.
 */
public final class DraftBoxNativeLoader {

    private DraftBoxNativeLoader() {
    }

    public static boolean isNativeLoaded() {
        return SargerasNativeLoader.isNativeLoaded();
    }

    public static boolean isLoaded() {
        return isNativeLoaded();
    }
}
