package com.google.android.play.core.splitinstall;

import android.content.Intent;

import com.google.gson.Gson;

/**
 * Stand-in for an obfuscated class that no published library holds: the user module of the account
 * plugin's user component, and the reader of a screen's navigation data (the intent's "data" extra,
 * JSON) into its parameter type.
 */
public class l0 {
    public static <T> T E(Intent intent, Class<T> type) {
        String data = intent.getStringExtra("data");
        return new Gson().fromJson(data == null ? "{}" : data, type);
    }
}
