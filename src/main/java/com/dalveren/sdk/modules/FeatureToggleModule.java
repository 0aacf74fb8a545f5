package com.dalveren.sdk.modules;

/**
 * The app's feature toggles as the SDK asks them.
 */
public interface FeatureToggleModule {
    boolean isFeatureOn(String key);
}
