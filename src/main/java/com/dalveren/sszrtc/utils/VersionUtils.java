/*
 * Passes straight through to SdkVersion.get, so it yields the app's versionName or an empty
 * string.
 */
package com.dalveren.sszrtc.utils;

import android.content.Context;

/** The WebRTC engine's version. */
public final class VersionUtils {
    private VersionUtils() {
    }

    public static String getSdkVersion(Context context) {
        return SdkVersion.get(context);
    }
}
