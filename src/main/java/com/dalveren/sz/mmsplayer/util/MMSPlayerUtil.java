package com.dalveren.sz.mmsplayer.util;

/** The player's state shared with its React modules. */
public final class MMSPlayerUtil {
    /** Set once a page has used the player's load tasks. */
    public static volatile boolean isInitialized;

    private MMSPlayerUtil() {
    }
}
