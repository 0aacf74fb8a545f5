package com.dalveren.sdk.modules.ui.navigator.interfaces;

/**
 * A page that names its screen for tracking.
 */
public interface ScreenNameProvider {
    String getScreenName();
}
