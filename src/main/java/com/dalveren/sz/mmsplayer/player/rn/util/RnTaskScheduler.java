package com.dalveren.sz.mmsplayer.player.rn.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs the player views' background work (a player made ahead) one task after another. */
public final class RnTaskScheduler {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "rn-player-task");
        thread.setDaemon(true);
        return thread;
    });

    private RnTaskScheduler() {
    }

    public static void post(Runnable task) {
        EXECUTOR.execute(task);
    }
}
