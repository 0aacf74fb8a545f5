/*
 * Creates cache tasks for one scene and page on the download manager and records each created
 * task's key with its type, so the set can be paused, shut down or started again together. cache
 * sizes each task from the scene's prefetch config in PrefetchStrategyManager and records only
 * tasks the manager created successfully. The other methods act only on the keys recorded here;
 * removeTasks and destroy also drop them.
 */
package com.dalveren.sz.mmsplayer.strategy.strategy;

import com.dalveren.sz.downloadmanager.DownloadManager;
import com.dalveren.sz.loadtask.request.TaskRequest;
import com.dalveren.sz.loadtask.request.TaskResult;
import com.dalveren.sz.loadtask.type.TaskType;
import com.dalveren.sz.mmsplayer.strategy.PrefetchStrategyManager;
import com.dalveren.sz.mmsplayer.strategy.config.PrefetchConfigInfo;
import com.dalveren.sz.mmsplayer.strategy.model.MMSPrefetchVideoModel;
import com.dalveren.sz.mmsplayer.strategy.util.StrategyUtil;
import com.dalveren.sz.mmsplayer.urlgenerate.UrlResult;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The load tasks of one scene's page on the download manager, by type: stopped, removed and
 * resumed together.
 */
public class StrategyLoadController {
    /** The bytes cached of a video when its scene has no prefetch config. */
    public static final long DEFAULT_CACHE_SIZE = 512 * 1024;

    private final int sceneId;
    private final int pageId;
    /**
     * Task key to task type. It is a concurrent map, so removeTasks can remove entries while it
     * iterates over it.
     */
    private final Map<String, TaskType> tasks = new ConcurrentHashMap<>();

    StrategyLoadController(int sceneId, int pageId) {
        this.sceneId = sceneId;
        this.pageId = pageId;
    }

    /** Starts caching the video's first bytes (the scene config's cache size). */
    public void cache(MMSPrefetchVideoModel video) {
        UrlResult url = StrategyUtil.generateUrlResult(video.getUrl(), video.getMmsData(), sceneId, video.getVid());
        PrefetchConfigInfo config = PrefetchStrategyManager.getInstance().prefetchConfigs.get(sceneId);
        Map<String, Object> extras = new HashMap<>();
        extras.put("sceneId", sceneId);
        extras.put("pageId", pageId);
        extras.put("vid", url.vid == null ? "" : url.vid);
        TaskRequest.Builder builder = new TaskRequest.Builder();
        builder.vid = url.vid;
        builder.url = url.url;
        builder.format = url.format;
        builder.updateTime = url.updateTime;
        // A config size of 0 or below, or no config for the scene, falls back to 512 KiB; for
        // example, maxLoadSizeForCache 0 gives 524288 bytes.
        builder.cacheSize = config != null && config.getMaxLoadSizeForCache() > 0
                ? config.getMaxLoadSizeForCache() : DEFAULT_CACHE_SIZE;
        builder.extras = extras;
        builder.taskType = TaskType.CACHE;
        TaskResult result = DownloadManager.getInstance().createTask(new TaskRequest(builder));
        // If creating the task fails, nothing is recorded or started.
        if (result.success) {
            tasks.put(result.taskKey, TaskType.CACHE);
            DownloadManager.getInstance().start(result.taskKey);
        }
    }

    /**
     * Pauses the recorded tasks of that type but keeps their keys, so resume can start them again.
     */
    public void stopTasks(TaskType type) {
        for (Map.Entry<String, TaskType> task : tasks.entrySet()) {
            if (task.getValue() == type) {
                DownloadManager.getInstance().pause(task.getKey());
            }
        }
    }

    public void removeTasks(TaskType type) {
        for (Map.Entry<String, TaskType> task : tasks.entrySet()) {
            if (task.getValue() == type) {
                tasks.remove(task.getKey());
                DownloadManager.getInstance().shutDown(task.getKey());
            }
        }
    }

    /** Goes on with the tasks there are. */
    public void resume() {
        // Starts every recorded task, whatever its type.
        for (String key : tasks.keySet()) {
            DownloadManager.getInstance().start(key);
        }
    }

    /**
     * Shuts down every recorded task, then forgets all keys.
     */
    public void destroy() {
        for (String key : tasks.keySet()) {
            DownloadManager.getInstance().shutDown(key);
        }
        tasks.clear();
    }
}
