/*
 * createTask registers a task under a key built from the video id (or the url's last path segment)
 * and the format. start submits the task's load loop to the shared ThreadPool, while pause,
 * loadMore and shutDown steer it only through flags the loop checks. Each pass sends an HTTP Range
 * request that resumes at the file's current length, so bytes already on disk survive pauses and
 * restarts. Caller threads and the loading thread share the volatile Task fields, and the
 * stop-or-continue decisions take the task's own lock. Event listeners hear every task's
 * lifecycle; update listeners hear byte progress for their key only.
 */
package com.dalveren.sz.downloadmanager;

import android.content.Context;
import android.net.Uri;

import com.dalveren.sz.downloadmanager.listener.DownloadTask;
import com.dalveren.sz.downloadmanager.listener.TaskEventListener;
import com.dalveren.sz.downloadmanager.listener.TaskUpdateListener;
import com.dalveren.sz.loadtask.request.TaskRequest;
import com.dalveren.sz.loadtask.request.TaskResult;
import com.dalveren.sz.loadtask.threadpool.ThreadPool;
import com.dalveren.sz.loadtask.type.TaskType;
import com.dalveren.sz.mmsplayer.MmsPlayerInitializer;
import com.dalveren.sz.mmsplayercommon.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The video load tasks: each loads the first bytes of a video's url into the player's download
 * folder (files/mms_download), up to its cache size, which loadMore raises. Tasks are keyed by
 * video and format; their events go to the task event listeners, their progress to the listeners
 * of their key.
 */
public final class DownloadManager {
    public static final int ERROR_NO_URL = 1;

    private static final DownloadManager INSTANCE = new DownloadManager();
    private static final String TAG = "DownloadManager";

    private final Map<String, Task> tasks = new ConcurrentHashMap<>();
    private final List<TaskEventListener> eventListeners = new CopyOnWriteArrayList<>();
    private final Map<String, List<TaskUpdateListener>> updateListeners = new ConcurrentHashMap<>();
    /** The durations of the videos the players opened, by cache key. */
    public final DownloadCache downloadCache = new DownloadCache();

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public void addTaskEventListener(TaskEventListener listener) {
        if (!eventListeners.contains(listener)) {
            eventListeners.add(listener);
        }
    }

    public void addListener(String taskKey, TaskUpdateListener listener) {
        updateListeners.computeIfAbsent(taskKey, key -> new CopyOnWriteArrayList<>()).add(listener);
    }

    /** Makes the task of the request's video and format, or gives the one there (its type changed to the request's). */
    public TaskResult createTask(TaskRequest request) {
        // A null or empty url gives an error result with no key, and no task is stored.
        if (request.url == null || request.url.isEmpty()) {
            return new TaskResult(null, false, ERROR_NO_URL, "empty url");
        }
        // For example, vid "v1" gives a key starting "v1_". With no vid, a url whose path ends in
        // /clip.mp4 gives "clip.mp4_" plus the format, so two urls ending in the same file name
        // share one task.
        String key = (request.vid == null || request.vid.isEmpty() ? Uri.parse(request.url).getLastPathSegment() : request.vid)
                + "_" + request.format;
        Task task = tasks.get(key);
        if (task != null) {
            // An existing task keeps its url, cache size and progress, and only its type switches.
            // The previous type is kept as oldTaskType in extras, and onTaskTypeChange fires only
            // when the type really changes.
            if (task.type != request.taskType) {
                TaskType old = task.type;
                task.type = request.taskType;
                task.extras.put("oldTaskType", old);
                task.extras.put("TASK_TYPE", task.type);
                for (TaskEventListener listener : eventListeners) {
                    listener.onTaskTypeChange(key, task.type, task.extras);
                }
            }
            return new TaskResult(key, true, 0, null);
        }
        task = new Task(key, request);
        tasks.put(key, task);
        for (TaskEventListener listener : eventListeners) {
            listener.onTaskCreate(key, task.type, task.extras);
        }
        return new TaskResult(key, true, 0, null);
    }

    public void start(String taskKey) {
        Task task = tasks.get(taskKey);
        if (task == null) {
            return;
        }
        // The flags are checked and set under the task lock, which load also takes when it stops.
        // A task that is still loading therefore has its pause cleared instead of getting a second
        // loop.
        synchronized (task) {
            if (task.running) {
                task.paused = false;
                return;
            }
            task.running = true;
            task.paused = false;
        }
        ThreadPool.submit(() -> load(task));
    }

    public void pause(String taskKey) {
        Task task = tasks.get(taskKey);
        if (task != null) {
            // This is only a flag: the read loop stops at its next chunk check, and load then
            // reports onTaskPaused and clears running itself.
            task.paused = true;
        }
    }

    /** Stops the task and forgets it; its loaded bytes stay. */
    public void shutDown(String taskKey) {
        // The task is removed first, so later calls on this key do nothing. A loop still holding
        // the Task stops through paused and reports onTaskPaused.
        Task task = tasks.remove(taskKey);
        updateListeners.remove(taskKey);
        if (task == null) {
            return;
        }
        task.paused = true;
        for (TaskEventListener listener : eventListeners) {
            listener.onTaskRemove(taskKey, task.type, task.extras);
        }
    }

    /** Raises the task's cache size by the given bytes and goes on loading. */
    public void loadMore(String taskKey, long cacheSize) {
        Task task = tasks.get(taskKey);
        if (task == null) {
            return;
        }
        synchronized (task) {
            // The size is added to the target, not set: 1 MB plus a loadMore of 512 KB gives 1.5
            // MB, and an unlimited task (0) becomes limited to the added size. Clearing done makes
            // load send a request again instead of only rereading the file length.
            task.cacheSize += cacheSize;
            task.done = false;
        }
        start(taskKey);
    }

    /** The file a task loads into. */
    public File getFile(String taskKey) {
        Context context = MmsPlayerInitializer.appContext;
        // The file is named by the task key, so a task made again under the same key resumes from
        // the bytes already in the file.
        return new File(new File(context.getFilesDir(), "mms_download"), taskKey);
    }

    /** Loads until the cache size (or the whole video) is in, the task is paused or a request fails. */
    private void load(Task task) {
        long startMs = System.currentTimeMillis();
        for (TaskEventListener listener : eventListeners) {
            listener.onTaskStart(task.key, task.extras);
        }
        try {
            while (true) {
                long loaded = task.done ? getFile(task.key).length() : request(task, startMs);
                synchronized (task) {
                    // Pause wins over completion: a loop that is paused just as it reaches its
                    // target reports onTaskPaused, not success.
                    if (task.paused) {
                        task.running = false;
                        break;
                    }
                    if (!task.done && (task.cacheSize <= 0 || loaded < task.cacheSize)) {
                        continue;
                    }
                    // Done is set and running cleared together under the lock, so a later start or
                    // loadMore begins a new loop.
                    task.running = false;
                    task.done = true;
                }
                for (TaskEventListener listener : eventListeners) {
                    listener.onTaskSuccess(task.key, loaded, task.extras);
                }
                return;
            }
            for (TaskEventListener listener : eventListeners) {
                listener.onTaskPaused(task.key, task.extras);
            }
        } catch (Throwable e) {
            LogUtil.error(e, TAG + " load " + task.url);
            task.running = false;
            // HTTP failures report their status as the code and anything else reports -1; for
            // example, a 404 reports "404" and a read timeout reports "-1".
            int code = e instanceof LoadException ? ((LoadException) e).code : -1;
            for (TaskEventListener listener : eventListeners) {
                listener.onTaskFail(task.key, System.currentTimeMillis() - startMs, String.valueOf(code),
                        e.getMessage(), task.extras);
            }
        }
    }

    /**
     * One request for the bytes from what the file holds up to the cache size; the task is done
     * when the video ends first. Gives the bytes the file holds after it.
     */
    private long request(Task task, long startMs) throws Exception {
        File file = getFile(task.key);
        long loaded = file.length();
        // When the target is already on disk, no connection is opened and load counts the target
        // as reached.
        if (task.cacheSize > 0 && loaded >= task.cacheSize) {
            return loaded;
        }
        file.getParentFile().mkdirs();
        HttpURLConnection connection = (HttpURLConnection) new URL(task.url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try {
            // Range ends are inclusive. With 400 bytes on disk and a cacheSize of 1000, the header
            // is bytes=400-999, which asks for 600 bytes; with no limit it is bytes=400-, the rest
            // of the video.
            String end = task.cacheSize > 0 ? String.valueOf(task.cacheSize - 1) : "";
            connection.setRequestProperty("Range", "bytes=" + loaded + "-" + end);
            int code = connection.getResponseCode();
            if (code >= 400) {
                throw new LoadException(code, "http " + code);
            }
            // A server that ignores Range sends the body from byte 0, so the count restarts at 0
            // and the file is opened without append, which overwrites it.
            if (code != HttpURLConnection.HTTP_PARTIAL) {
                loaded = 0;
            }
            task.videoSize = videoSize(connection, loaded);
            task.extras.put("videoSize", task.videoSize);
            byte[] buffer = new byte[16 * 1024];
            try (InputStream in = connection.getInputStream();
                 FileOutputStream out = new FileOutputStream(file, loaded > 0)) {
                // paused is read before every chunk, so pause and shutDown take effect after at
                // most one more read.
                while (!task.paused && (task.cacheSize <= 0 || loaded < task.cacheSize)) {
                    // The loop never reads past the target: with 1000 bytes wanted and 995 already
                    // in, at most 5 bytes are read, although the buffer holds 16384.
                    int read = in.read(buffer, 0, (int) Math.min(buffer.length,
                            task.cacheSize > 0 ? task.cacheSize - loaded : buffer.length));
                    if (read == -1) {
                        task.done = true;
                        break;
                    }
                    out.write(buffer, 0, read);
                    loaded += read;
                    progress(task, loaded, System.currentTimeMillis() - startMs);
                }
            }
            return loaded;
        } finally {
            connection.disconnect();
        }
    }

    private static long videoSize(HttpURLConnection connection, long loaded) {
        String range = connection.getHeaderField("Content-Range");
        // For a Content-Range of bytes 400-999/5000, the part after the last slash, 5000, is the
        // total.
        if (range != null && range.lastIndexOf('/') >= 0) {
            try {
                return Long.parseLong(range.substring(range.lastIndexOf('/') + 1).trim());
            } catch (NumberFormatException ignored) {
                // an unknown total ("*")
            }
        }
        long length = connection.getContentLengthLong();
        // Content-Length covers only this response's body, so the offset is added: 400 bytes on
        // disk plus a 600-byte body gives 1000. No length gives -1.
        return length < 0 ? -1 : loaded + length;
    }

    private void progress(Task task, long loaded, long durationMs) {
        List<TaskUpdateListener> listeners = updateListeners.get(task.key);
        if (listeners == null) {
            return;
        }
        DownloadTask update = new DownloadTask(loaded, task.url, task.extras);
        update.taskType = task.type;
        update.videoSize = task.videoSize;
        update.duration = durationMs;
        for (TaskUpdateListener listener : listeners) {
            listener.onTaskUpdate(update);
        }
    }

    private static final class Task {
        final String key;
        final String url;
        final Map<String, Object> extras;
        volatile TaskType type;
        /**
         * A value of zero or less means no limit, and loading runs until the stream ends.
         */
        volatile long cacheSize;
        volatile long videoSize = -1;
        volatile boolean running;
        volatile boolean paused;
        volatile boolean done;

        Task(String key, TaskRequest request) {
            this.key = key;
            this.url = request.url;
            this.type = request.taskType;
            this.cacheSize = request.cacheSize;
            // ConcurrentHashMap refuses null keys and values, which is why null entries of the
            // request are skipped below.
            this.extras = new ConcurrentHashMap<>();
            if (request.extras != null) {
                for (Map.Entry<String, Object> entry : request.extras.entrySet()) {
                    if (entry.getKey() != null && entry.getValue() != null) {
                        extras.put(entry.getKey(), entry.getValue());
                    }
                }
            }
            extras.put("TASK_TYPE", type);
        }
    }

    private static final class LoadException extends Exception {
        final int code;

        LoadException(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** The videos' durations (milliseconds) by cache key. */
    public static final class DownloadCache {
        private final Map<String, Long> durations = new ConcurrentHashMap<>();

        public void putDuration(String cacheKey, long durationMs) {
            if (cacheKey != null) {
                durations.put(cacheKey, durationMs);
            }
        }
    }
}
