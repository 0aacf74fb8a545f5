package com.dalveren.sdk.modules.ui.navigator;

import android.app.Activity;
import android.content.Intent;

/**
 * The SDK's navigator module: a page hands it the results of the pages it opened.
 */
public interface Navigator {
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
