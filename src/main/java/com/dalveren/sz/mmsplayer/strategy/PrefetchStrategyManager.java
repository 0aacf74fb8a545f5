package com.dalveren.sz.mmsplayer.strategy;

import com.dalveren.sz.mmsplayer.strategy.config.PrefetchConfigInfo;
import com.dalveren.sz.mmsplayer.strategy.model.MMSPrefetchVideoModel;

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

    public void setABTestGroupingValue(int lowerBound, int higherBound) {
        abTestLowerBound = lowerBound;
        abTestHigherBound = higherBound;
    }
}
