package com.dalveren.sz.mmsplayer.autoplay.impl;

import android.os.Handler;

import com.dalveren.sz.mmsplayer.autoplay.AutoPlayControlIndexPath;
import com.dalveren.sz.mmsplayer.autoplay.strategy.PlayStrategy;
import com.dalveren.sz.mmsplayer.autoplay.util.PlayerExecutor;
import com.dalveren.sz.mmsplayer.player.rn.MmsPlayerView;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The pages' play strategies by control id, and each page's queue on the auto-play thread. */
public final class AutoPlayManagerImpl {
    private static volatile AutoPlayManagerImpl instance;

    public final Map<Integer, PlayStrategy> strategies = new ConcurrentHashMap<>();
    private final Map<Integer, PageHandler> pageHandlers = new ConcurrentHashMap<>();

    public static AutoPlayManagerImpl getInstance() {
        if (instance == null) {
            synchronized (AutoPlayManagerImpl.class) {
                if (instance == null) {
                    instance = new AutoPlayManagerImpl();
                }
            }
        }
        return instance;
    }

    public PlayStrategy getOrCreateStrategy(int pageControlId) {
        return strategies.computeIfAbsent(pageControlId, PlayStrategy::new);
    }

    /** A player view joins its page's control at its place in the list. */
    public void register(int pageControlId, AutoPlayControlIndexPath indexPath, MmsPlayerView view) {
        getOrCreateStrategy(pageControlId).register(indexPath, view);
    }

    public PageHandler getPageHandler(int pageControlId) {
        return pageHandlers.computeIfAbsent(pageControlId, id -> new PageHandler());
    }

    /** A page's queue: its work runs in order on the auto-play thread. */
    public static final class PageHandler {
        private final Handler handler = new Handler(PlayerExecutor.handler.getLooper());
        private final Map<Integer, Integer> tokens = new ConcurrentHashMap<>();

        /** Runs the task after the delay (ms); a task of a non-negative kind replaces the one waiting. */
        public void schedule(int what, Runnable task, long delayMs) {
            if (what >= 0) {
                handler.removeCallbacksAndMessages(tokens.computeIfAbsent(what, k -> k));
            }
            handler.postAtTime(task, what >= 0 ? tokens.computeIfAbsent(what, k -> k) : null,
                    android.os.SystemClock.uptimeMillis() + delayMs);
        }
    }
}
