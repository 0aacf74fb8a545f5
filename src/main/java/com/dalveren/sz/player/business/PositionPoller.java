package com.dalveren.sz.player.business;

import android.os.Handler;
import android.os.Looper;

import com.dalveren.sz.player.singlton.PlayerRegistry;

/**
 * Keeps a seek that came while the shared player was unavailable, and seeks once it is available.
 */
public final class PositionPoller implements Runnable {

    private static final long INTERVAL_MS = 50L;

    public final BaseBusinessVideoPlayer<?> player;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public boolean running = false;
    public long pendingPosition = -1L;

    public PositionPoller(BaseBusinessVideoPlayer<?> player) {
        this.player = player;
    }

    /** Keeps the latest position; polling starts once. */
    public void schedule(long position) {
        pendingPosition = position;
        if (!running) {
            running = true;
            handler.postDelayed(this, INTERVAL_MS);
        }
    }

    @Override
    public void run() {
        if (!running) return;
        if (PlayerRegistry.isAvailable(player.playerWrapper.id)) {
            running = false;
            long position = pendingPosition;
            pendingPosition = -1L;
            player.seekTo(position, true);
        } else {
            handler.postDelayed(this, INTERVAL_MS);
        }
    }
}
