/*
 * Starts a size-limited CACHE download for one resolved url, with the scene id and prefetch
 * duration put in the request's extras. The run first registers its CacheTask in
 * CacheManager.tasks under the url, holding CacheManager.lock, and only then has the download
 * manager create the task. It then checks the task's aborted flag: an aborted task is shut down,
 * and any other is started and reported to NetworkMonitor. The registration is removed at the end
 * either way.
 */
package com.dalveren.sz.mmsplayer.player.exoplayer.prefetch;

import com.dalveren.sz.downloadmanager.DownloadManager;
import com.dalveren.sz.loadtask.cache.CacheManager;
import com.dalveren.sz.loadtask.cache.CacheTask;
import com.dalveren.sz.loadtask.request.TaskRequest;
import com.dalveren.sz.loadtask.request.TaskResult;
import com.dalveren.sz.loadtask.type.TaskType;
import com.dalveren.sz.mmsplayer.network.NetworkMonitor;
import com.dalveren.sz.mmsplayer.urlgenerate.UrlResult;

import java.util.HashMap;

/**
 * One prefetch: the first bytes of the chosen stream (the prefetch size) loaded as a CACHE task of
 * the download manager, unless it was called off first.
 */
public final class PrefetchRunnable implements Runnable {
    private final UrlResult result;
    private final long prefetchSize;
    private final long prefetchDuration;
    private final int sceneId;

    public PrefetchRunnable(UrlResult result, long prefetchSize, long prefetchDuration, int sceneId) {
        this.result = result;
        this.prefetchSize = prefetchSize;
        this.prefetchDuration = prefetchDuration;
        this.sceneId = sceneId;
    }

    @Override
    public void run() {
        TaskRequest.Builder builder = new TaskRequest.Builder();
        builder.vid = result.vid;
        builder.url = result.url;
        builder.format = result.format;
        builder.updateTime = result.updateTime;
        // Only prefetchSize bytes of the stream are cached, not the whole stream.
        builder.cacheSize = prefetchSize;
        builder.taskType = TaskType.CACHE;
        builder.extras = new HashMap<>();
        builder.extras.put("sceneId", sceneId);
        builder.extras.put("prefetchDuration", prefetchDuration);
        CacheTask task;
        synchronized (CacheManager.lock) {
            task = new CacheTask(CacheManager.generateCacheKey(result.vid, result.format, result.updateTime, result.url));
            CacheManager.tasks.put(result.url, task);
        }
        TaskResult created = DownloadManager.getInstance().createTask(new TaskRequest(builder));
        // The flag is read after createTask, so an abort that lands while the task is being
        // created still keeps it from starting.
        if (task.aborted) {
            DownloadManager.getInstance().shutDown(task.key);
        } else {
            DownloadManager.getInstance().start(task.key);
            NetworkMonitor.notify(result.url, false, "prefetch " + created.taskKey);
        }
        // The task is passed along with the url so that only this run's own entry is dropped.
        CacheManager.tasks.remove(result.url, task);
    }
}
