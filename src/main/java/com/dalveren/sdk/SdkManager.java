package com.dalveren.sdk;

import com.dalveren.sdk.modules.ui.navigator.Navigator;

/**
 * The SDK as the chatbot reaches it: the navigator the app hands in at launch (null until then).
 */
public final class SdkManager {
    public static final SdkManager instance = new SdkManager();

    public Navigator navigator;

    private SdkManager() {
    }
}
