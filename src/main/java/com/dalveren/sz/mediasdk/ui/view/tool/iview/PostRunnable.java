package com.dalveren.sz.mediasdk.ui.view.tool.iview;

import java.util.concurrent.Callable;

/**
 * Runs a tool's task as a background task's body.
 */
public class PostRunnable implements Callable<Object> {
    public final Runnable task;

    public PostRunnable(Runnable task) {
        this.task = task;
    }

    @Override
    public Object call() {
        task.run();
        return null;
    }
}
