package com.dalveren.sz.loadtask.request;

/** The answer to a task request: the task's key, or why none was made. */
public class TaskResult {
    public final String taskKey;
    public final boolean success;
    public final int errorCode;
    public final String errorMsg;

    public TaskResult(String taskKey, boolean success, int errorCode, String errorMsg) {
        this.taskKey = taskKey;
        this.success = success;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }
}
