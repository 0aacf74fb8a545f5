package com.dalveren.sz.mmsplayer.strategy;

import com.dalveren.sz.mmsplayer.strategy.config.PrefetchConfigInfo;
import com.dalveren.sz.mmsplayer.strategy.model.MMSPrefetchVideoModel;
import com.dalveren.sz.mmsplayer.strategy.strategy.PrefetchStrategy;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The MMS player's video prefetch strategy: the videos queued for prefetching, the A/B grouping bounds
 * and the prefetch configuration of each scene. (The player's loader that takes the queue is not in
 * the tree.)
 */
public class PrefetchStrategyManager {

    private static final PrefetchStrategyManager INSTANCE = new PrefetchStrategyManager();

    /** Each scene's prefetch configuration, by scene id. */
    public final Map<Integer, PrefetchConfigInfo> prefetchConfigs = new ConcurrentHashMap<>();

    private final List<MMSPrefetchVideoModel> prefetchVideos = new CopyOnWriteArrayList<>();

    /** The React pages' strategies. */
    public final List<PrefetchEntry> entries = new CopyOnWriteArrayList<>();

    /** Each scene's A/B grouping value, by scene id. */
    public final Map<Integer, Integer> abTestGroupings = new ConcurrentHashMap<>();

    private volatile int abTestLowerBound;
    private volatile int abTestHigherBound;

    public static PrefetchStrategyManager getInstance() {
        return INSTANCE;
    }

    /** Queues the videos for prefetching, in order. */
    public void addPrefetchVideos(MMSPrefetchVideoModel... videos) {
        for (MMSPrefetchVideoModel video : videos) {
            prefetchVideos.add(video);
        }
    }

    /**
     * Caches the videos with the strategy of their scene and page (made on first use); a refresh
     * (not an append) replaces each strategy's videos.
     */
    public void updateVideoList(MMSPrefetchVideoModel[] videos, boolean append) {
        Map<PrefetchStrategy, List<MMSPrefetchVideoModel>> byStrategy = new LinkedHashMap<>();
        for (MMSPrefetchVideoModel video : videos) {
            PrefetchStrategy strategy = getStrategy(video.getSceneId(), video.getPageId());
            if (strategy == null) {
                strategy = new PrefetchStrategy(video.getSceneId(), video.getPageId());
                entries.add(new PrefetchEntry(video.getSceneId(), video.getPageId(), strategy));
            }
            byStrategy.computeIfAbsent(strategy, key -> new ArrayList<>()).add(video);
        }
        for (Map.Entry<PrefetchStrategy, List<MMSPrefetchVideoModel>> entry : byStrategy.entrySet()) {
            entry.getKey().updateVideos(entry.getValue(), append);
        }
    }

    public void addVideos(MMSPrefetchVideoModel[] videos) {
        updateVideoList(videos, true);
    }

    public PrefetchStrategy getStrategy(int sceneId, int pageId) {
        for (PrefetchEntry entry : entries) {
            if (entry.matches(sceneId, pageId)) {
                return entry.strategy;
            }
        }
        return null;
    }

    public void resumePrefetch(int sceneId, int pageId) {
        PrefetchStrategy strategy = getStrategy(sceneId, pageId);
        if (strategy != null) {
            strategy.loadController.resume();
        }
    }

    public void setABTestGrouping(int group, int sceneId) {
        abTestGroupings.put(sceneId, group);
    }

    public void setABTestGroupingValue(int lowerBound, int higherBound) {
        abTestLowerBound = lowerBound;
        abTestHigherBound = higherBound;
    }

    /** A strategy with the scene and page it prefetches for. */
    public static final class PrefetchEntry {
        public final int sceneId;
        public final int pageId;
        public final PrefetchStrategy strategy;

        PrefetchEntry(int sceneId, int pageId, PrefetchStrategy strategy) {
            this.sceneId = sceneId;
            this.pageId = pageId;
            this.strategy = strategy;
        }

        public boolean matches(int sceneId, int pageId) {
            return this.sceneId == sceneId && this.pageId == pageId;
        }
    }
}
