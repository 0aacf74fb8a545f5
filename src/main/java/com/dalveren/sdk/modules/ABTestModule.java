package com.dalveren.sdk.modules;

/**
 * The app's A/B experiments as the SDK asks them: the value of an experiment, null when none is set.
 */
public interface ABTestModule {
    String getValue(String experimentKey);
}
