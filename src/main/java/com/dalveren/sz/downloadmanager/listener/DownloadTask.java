package com.dalveren.sz.downloadmanager.listener;

import com.dalveren.sz.loadtask.type.TaskType;

import java.util.Map;

/** A load's progress: bytes loaded, the video's whole size, the time taken (ms), its type and extras. */
public class DownloadTask {
    public long size;
    public long videoSize;
    public long duration;
    public TaskType taskType;
    public final String source;
    public final Map<String, Object> extras;

    public DownloadTask(long size, String source, Map<String, Object> extras) {
        this.size = size;
        this.source = source;
        this.extras = extras;
    }
}
