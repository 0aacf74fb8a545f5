/*
 * Looks up the calling app's own package info and returns its versionName; if the lookup throws
 * NameNotFoundException, it returns an empty string instead.
 */
package com.dalveren.sszrtc.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/** The engine's version: the app's version name. */
public final class SdkVersion {
    private SdkVersion() {
    }

    public static String get(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
