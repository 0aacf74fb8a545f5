package com.dalveren.sz.mmsplayer;

import android.content.Context;

/**
 * Holds what the MMS player needs from the app: its context, kept once the player library is
 * initialised, and whether it was initialised the optimised way.
 */
public final class MmsPlayerInitializer {

    public static Context appContext;

    public static boolean initWithOpt;

    private MmsPlayerInitializer() {
    }

    public static void init(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static Context getContext() {
        return appContext;
    }

    /**
     * What a log line tells of the player's initialisation.
     */
    public static String getSdkInfo() {
        return "inited=" + (appContext != null) + ", initWithOpt=" + initWithOpt;
    }
}
