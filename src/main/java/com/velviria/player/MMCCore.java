package com.velviria.player;

import android.content.Context;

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

    /**
     * The core player's JSON config as the config centre stored it in the player's preferences, or
     * null when there is none (or no context yet).
     */
    public String getCorePlayerConfig() {
        Context context = getContext();
        return context == null ? null
                : context.getSharedPreferences("mmc-sp-core-player", Context.MODE_PRIVATE).getString("mmc-edp-config-coreplayer", null);
    }
}
