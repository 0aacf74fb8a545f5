package com.dalveren.sz.mmsplayer;

import android.content.Context;

/**
 * The MMS player library as its services see it: one instance, on the context the library was
 * initialised with.
 */
public final class MmsPlayer {
    private static final MmsPlayer INSTANCE = new MmsPlayer();

    private MmsPlayer() {
    }

    public static MmsPlayer getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return MmsPlayerInitializer.getContext();
    }
}
