package com.dalveren.sz.mediasdk.mediautils.base;

import android.content.Context;

/**
 * The application context of the media SDK's utilities, set when the SDK's camera starts.
 */
public final class AppContextHolder {

    public static Context appContext;

    private AppContextHolder() {
    }
}
