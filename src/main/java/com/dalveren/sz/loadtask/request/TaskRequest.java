package com.dalveren.sz.loadtask.request;

import com.dalveren.sz.loadtask.type.TaskType;

import java.util.Map;

/** A request to load the first bytes (cacheSize) of a video's url. */
public class TaskRequest {
    public final String vid;
    public final String url;
    public final int format;
    public final long updateTime;
    public final long cacheSize;
    public final Map<String, Object> extras;
    public final TaskType taskType;

    public TaskRequest(Builder builder) {
        vid = builder.vid;
        url = builder.url;
        format = builder.format;
        updateTime = builder.updateTime;
        cacheSize = builder.cacheSize;
        extras = builder.extras;
        taskType = builder.taskType;
    }

    public static class Builder {
        public String vid;
        public String url;
        public int format;
        public long updateTime;
        public long cacheSize;
        public Map<String, Object> extras;
        public TaskType taskType;
    }
}
