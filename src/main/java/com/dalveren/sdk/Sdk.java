package com.dalveren.sdk;

/**
 * The app SDK's entry point, one instance for the process.
 */
public final class Sdk {
    private static final Sdk INSTANCE = new Sdk();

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
