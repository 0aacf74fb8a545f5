/*
 * Single-method listener that passes the updated task to the receiver.
 */
package com.dalveren.sz.downloadmanager.listener;

public interface TaskUpdateListener {
    /**
     * download task update
     */
    void onTaskUpdate(DownloadTask task);
}
