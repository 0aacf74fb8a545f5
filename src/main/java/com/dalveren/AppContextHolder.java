package com.dalveren;

import android.content.Context;

/**
 * The application context the player SDK provider hands to the player when it is initialised.
 */
public final class AppContextHolder {
    public static volatile Context context;

    private AppContextHolder() {
    }
}
