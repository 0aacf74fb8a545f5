package com.dalveren.sz.mmsplayer.strategy.strategy;

import com.dalveren.sz.loadtask.type.TaskType;
import com.dalveren.sz.mmsplayer.strategy.model.MMSPrefetchVideoModel;

import java.util.List;

/** The prefetch of one scene's page: its videos are cached ahead through its load controller. */
public class PrefetchStrategy {
    public final StrategyLoadController loadController;

    public PrefetchStrategy(int sceneId, int pageId) {
        loadController = new StrategyLoadController(sceneId, pageId);
    }

    /** Caches the videos; a refresh (not an append) first drops the caches of the videos before. */
    public void updateVideos(List<MMSPrefetchVideoModel> videos, boolean append) {
        if (!append) {
            loadController.removeTasks(TaskType.CACHE);
        }
        for (MMSPrefetchVideoModel video : videos) {
            loadController.cache(video);
        }
    }
}
