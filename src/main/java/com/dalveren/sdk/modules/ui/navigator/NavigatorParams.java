package com.dalveren.sdk.modules.ui.navigator;

import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * The parameters a page was opened with: the JSON object the navigator puts into the intent's
 * "data" extra, or an empty one.
 */
public final class NavigatorParams {
    private NavigatorParams() {
    }

    public static com.google.gson.JsonObject fromIntent(Intent intent) {
        String data = intent == null ? null : intent.getStringExtra("data");
        if (TextUtils.isEmpty(data)) {
            return new com.google.gson.JsonObject();
        }
        return JsonParser.parseString(data).getAsJsonObject();
    }
}
