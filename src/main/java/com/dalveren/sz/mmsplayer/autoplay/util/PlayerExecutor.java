package com.dalveren.sz.mmsplayer.autoplay.util;

import android.os.Handler;
import android.os.HandlerThread;

/** The thread the auto-play control runs its work on. */
public final class PlayerExecutor {
    private static final HandlerThread THREAD = new HandlerThread("mms-autoplay");

    static {
        THREAD.start();
    }

    public static final Handler handler = new Handler(THREAD.getLooper());

    private PlayerExecutor() {
    }
}
