package com.dalveren.live.livestreaming.util.download;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

/** The room's downloads (effect and animation files); all are cancelled when the room closes. */
public final class LiveDownloader {
    private static final List<Future<?>> tasks = new ArrayList<>();

    private LiveDownloader() {
    }

    public static synchronized void cancelAll() {
        for (Future<?> task : tasks) {
            task.cancel(true);
        }
        tasks.clear();
    }
}
