package com.dalveren.sz.mmsplayer.player.exoplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.ExoPlayer;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Spare ExoPlayers built ahead of need, so that a player view can take one instead of building
 * its own.
 */
public final class ExoPlayerPool {
    private static final ExoPlayerPool INSTANCE = new ExoPlayerPool();

    /** Set once a backup of players has been scheduled. */
    public volatile boolean hasPreparedPlayer;

    private final ConcurrentLinkedQueue<ExoPlayer> players = new ConcurrentLinkedQueue<>();

    private ExoPlayerPool() {
    }

    public static ExoPlayerPool getInstance() {
        return INSTANCE;
    }

    /** Builds players on the main thread until the pool holds the count. */
    public void backupPlayers(Context context, int count) {
        new Handler(Looper.getMainLooper()).post(() -> {
            while (players.size() < count) {
                players.add(new ExoPlayer.Builder(context).build());
            }
        });
    }

    /** A spare player, or null when there is none. */
    public ExoPlayer obtain() {
        return players.poll();
    }
}
