package com.dalveren.sdk.modules.ui.navigator;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;

/**
 * The SDK's navigator module: it opens a page with its data, and a page hands it the results of
 * the pages it opened.
 */
public interface Navigator {
    void push(Activity activity, NavigationPath path, JsonObject data);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
