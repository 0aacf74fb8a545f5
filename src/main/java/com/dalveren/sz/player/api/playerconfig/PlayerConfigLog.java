package com.dalveren.sz.player.api.playerconfig;

import android.util.Log;

/** The player configuration's log: messages go to the Android log under the caller's tag. */
public final class PlayerConfigLog {
    private PlayerConfigLog() {
    }

    public static void error(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
