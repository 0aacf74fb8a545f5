package com.dalveren.sz.mediasdk;

/**
 * The media SDK's shared settings and helpers, one instance for the process.
 */
public final class SdkConfig {
    private static final SdkConfig INSTANCE = new SdkConfig();

    private final ActivityCloseHelper activityCloseHelper = new ActivityCloseHelper();

    private SdkConfig() {
    }

    public static SdkConfig getInstance() {
        return INSTANCE;
    }

    public ActivityCloseHelper getActivityCloseHelper() {
        return activityCloseHelper;
    }
}
