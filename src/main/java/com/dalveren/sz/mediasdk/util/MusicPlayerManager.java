package com.dalveren.sz.mediasdk.util;

import android.content.Context;

import com.dalveren.sz.mediasdk.bgm.BgmPlayer;

import java.util.HashMap;
import java.util.Map;

/**
 * The music pages' players, one per page name: a page registers on creation, takes its player by
 * its name and releases it when it leaves.
 */
public final class MusicPlayerManager {
    private static final MusicPlayerManager INSTANCE = new MusicPlayerManager();

    private final Map<String, BgmPlayer> players = new HashMap<>();

    private MusicPlayerManager() {
    }

    public static MusicPlayerManager getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Context context, String name) {
        if (!players.containsKey(name)) {
            players.put(name, new BgmPlayer());
        }
    }

    public synchronized BgmPlayer getPlayer(String name) {
        return players.get(name);
    }

    /** Stops and forgets the page's player. */
    public synchronized void release(String name) {
        BgmPlayer player = players.remove(name);
        if (player != null) {
            player.release();
        }
    }
}
