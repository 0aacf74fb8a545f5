package com.dalveren.sz.mediasdk.mediautils.permission.helper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens the app's page in the system settings, where permanently denied permissions can be
 * granted; the activity gets the request code back when the user returns.
 */
public final class PermissionSettingLauncher {

    private PermissionSettingLauncher() {
    }

    /** Answers whether the settings page could be opened. */
    public static boolean launch(Activity activity, int requestCode) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        try {
            activity.startActivityForResult(intent, requestCode);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
