package com.dalveren.sz.mediasdk.mediautils.bean;

/**
 * Runs a task handed to another thread.
 */
public class RunnableTask implements Runnable {
    private final Runnable runnable;

    public RunnableTask(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        runnable.run();
    }
}
