package com.dalveren.shpssdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalveren.app.application.ShopeeApplication;

/**
 * The security SDK's stored values, in the shared preferences "shpssdk" of the application.
 */
public class PreferenceStore {

    private static SharedPreferences preferences() {
        return ShopeeApplication.get().getSharedPreferences("shpssdk", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defaultValue) {
        return preferences().getString(key, defaultValue);
    }

    public static void putString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }
}
