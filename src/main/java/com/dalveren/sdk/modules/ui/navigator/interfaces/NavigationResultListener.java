package com.dalveren.sdk.modules.ui.navigator.interfaces;

/**
 * A page that takes the result of a page it opened through the navigator.
 */
public interface NavigationResultListener {
    void onNavigationResult(int requestCode, String resultCode, com.google.gson.JsonObject data);
}
