package com.velviria.player;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalveren.AppContextHolder;

/**
 * The player core; its context is the application context the player SDK provider was given
 * (null until the provider is initialised).
 */
public final class MMCCore {
    private static final MMCCore INSTANCE = new MMCCore();

    private MMCCore() {
    }

    public static MMCCore getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return AppContextHolder.context;
    }

    /** The core player's endpoint config (JSON) kept in the player's preferences; null without a context. */
    public String getCorePlayerConfig() {
        Context context = getContext();
        if (context == null) {
            return null;
        }
        SharedPreferences preferences = context.getSharedPreferences("mmc-sp-core-player", Context.MODE_PRIVATE);
        return preferences.getString("mmc-edp-config-coreplayer", null);
    }
}
