package com.dalveren.sz.endpoint.endpointservice.utils;

import android.content.Context;

import com.dalveren.sz.endpoint.EndpointInitializer;

/** The endpoint service's preference values, by file and key; null before the service has a context. */
public final class SPUtils {
    private SPUtils() {
    }

    public static String getString(String file, String key) {
        Context context = EndpointInitializer.context;
        return context == null ? null : context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void putString(String file, String key, String value) {
        Context context = EndpointInitializer.context;
        if (context != null) {
            context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
        }
    }
}
