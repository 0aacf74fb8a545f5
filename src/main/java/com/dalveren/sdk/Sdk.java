package com.dalveren.sdk;

import com.dalveren.sdk.modules.SdkModules;

/**
 * The app SDK's entry point, one instance for the process.
 */
public final class Sdk {
    private static final Sdk INSTANCE = new Sdk();

    /**
     * The modules the app hands in; null until it does.
     */
    public static SdkModules modules;

    private final ActivityLifecycleTracker lifecycleTracker = new ActivityLifecycleTracker();

    private Sdk() {
    }

    public static Sdk getInstance() {
        return INSTANCE;
    }

    public ActivityLifecycleTracker getLifecycleTracker() {
        return lifecycleTracker;
    }
}
