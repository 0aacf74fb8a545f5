/*
 * Serves the player's config as strings read from its SharedPreferences file. The get method loads
 * lazily on first use, and refresh reloads and then tells every cloud-config listener. Each load
 * builds a new map and swaps it in whole.
 */
package com.dalveren.sz.mmsplayer.models;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalveren.sz.mmsplayer.MmsPlayerInitializer;
import com.dalveren.sz.mmsplayercommon.cloud.CloudConfigManager;
import com.dalveren.sz.mmsplayercommon.cloud.listener.CloudConfigListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The MMS player's config: the values stored in the player's preferences file (mms_player_config),
 * read again on each refresh, after which the cloud-config listeners are told.
 */
public final class ConfigManager {
    static final String PREFS_NAME = "mms_player_config";
    private static final ConfigManager INSTANCE = new ConfigManager();

    private volatile Map<String, String> values = Collections.emptyMap();
    private volatile boolean loaded;

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public String get(String key) {
        // Until a load has run with an app context, every get retries the load; before
        // MmsPlayerInitializer.init it returns null.
        if (!loaded) {
            load();
        }
        return values.get(key);
    }

    public void refresh() {
        load();
        for (CloudConfigListener listener : CloudConfigManager.listeners) {
            listener.onConfigUpdated();
        }
    }

    private synchronized void load() {
        Context context = MmsPlayerInitializer.appContext;
        // Without a context the old values stay and loaded stays false.
        if (context == null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        Map<String, String> map = new HashMap<>();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            // Every stored type becomes its String.valueOf text; for example, an int 3 gives "3"
            // and a boolean true gives "true".
            map.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        values = map;
        loaded = true;
    }
}
