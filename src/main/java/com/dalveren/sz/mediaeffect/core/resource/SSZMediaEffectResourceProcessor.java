/*
 * Keeps one process-wide set of load callbacks. Each load tells every callback that it started,
 * tries the MMC native library, then reports success or code -1 to each. The type and business id
 * do not affect what is loaded.
 */
package com.dalveren.sz.mediaeffect.core.resource;

import com.dalveren.sz.mediaeffect.core.effect.renders.mmc.MmcLibraryLoader;
import com.dalveren.sz.mediaeffect.pub.callback.LoadCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Loads the media effects' resources (the MMC library) for a business and tells each added callback
 * how the load went.
 */
public final class SSZMediaEffectResourceProcessor {
    public static final int CODE_LIBRARY_NOT_LOADED = -1;
    private static final SSZMediaEffectResourceProcessor INSTANCE = new SSZMediaEffectResourceProcessor();

    private final List<LoadCallback> callbacks = new CopyOnWriteArrayList<>();

    public static SSZMediaEffectResourceProcessor getInstance() {
        return INSTANCE;
    }

    public void addLoadCallback(LoadCallback callback) {
        // Null and duplicate callbacks are ignored, so each callback hears an event once.
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeLoadCallback(LoadCallback callback) {
        callbacks.remove(callback);
    }

    public void load(int type, String businessId) {
        // Each round iterates over a fresh copy, so a callback added during the start round still
        // gets the result round.
        for (LoadCallback callback : new ArrayList<>(callbacks)) {
            callback.onResourceLoadStart();
        }
        // loadLibrary remembers a success, so later loads report success at once; after a failure,
        // each load tries again.
        boolean loaded = MmcLibraryLoader.loadLibrary();
        for (LoadCallback callback : new ArrayList<>(callbacks)) {
            if (loaded) {
                callback.onResourceLoadSuccess();
            } else {
                callback.onResourceLoadFailed(CODE_LIBRARY_NOT_LOADED);
            }
        }
    }
}
