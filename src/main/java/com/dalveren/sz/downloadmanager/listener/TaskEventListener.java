/*
 * Receives lifecycle events for tasks identified by a string key: creation, start, pause, failure,
 * success, type change and removal. Each event also passes a map of extra details.
 */
package com.dalveren.sz.downloadmanager.listener;

import com.dalveren.sz.loadtask.type.TaskType;

import java.util.Map;

public interface TaskEventListener {

    void onTaskCreate(String key, TaskType type, Map<String, Object> extra);

    void onTaskStart(String key, Map<String, Object> extra);

    void onTaskPaused(String key, Map<String, Object> extra);

    /**
     * Besides the key and the shared map, a failure reports the elapsed duration, an error string
     * and a second, extra error string.
     */
    void onTaskFail(
            String key,
            long duration,
            String err,
            String errExtra,
            Map<String, Object> extra);

    void onTaskSuccess(String key, long duration, Map<String, Object> extra);

    void onTaskTypeChange(String key, TaskType type, Map<String, Object> extra);

    void onTaskRemove(String key, TaskType type, Map<String, Object> extra);
}
