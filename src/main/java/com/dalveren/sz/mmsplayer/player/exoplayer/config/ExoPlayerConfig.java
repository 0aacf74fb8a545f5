package com.dalveren.sz.mmsplayer.player.exoplayer.config;

import com.google.android.exoplayer2.upstream.cache.SimpleCache;

/** The MMS players' ExoPlayer set-up: the media cache they share, once one is made (none before). */
public final class ExoPlayerConfig {
    private static final ExoPlayerConfig INSTANCE = new ExoPlayerConfig();

    public static final CacheProvider cacheProvider = new CacheProvider();

    private ExoPlayerConfig() {
    }

    public static ExoPlayerConfig getInstance() {
        return INSTANCE;
    }

    /** Holds the players' shared media cache. */
    public static final class CacheProvider {
        public volatile SimpleCache cache;
    }
}
