package com.dalveren.live.livestreaming;

import android.app.Activity;

import com.dalveren.live.livestreaming.common.store.LiveStore;

import java.lang.ref.WeakReference;

/** The live module's shared holder: the room's store and the live page shown last. */
public final class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();

    /** The live page resumed last. */
    public static WeakReference<Activity> currentActivity = new WeakReference<>(null);

    private final LiveStore store = new LiveStore();

    private ImageLoader() {
    }

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public LiveStore getStore() {
        return store;
    }
}
