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
}
