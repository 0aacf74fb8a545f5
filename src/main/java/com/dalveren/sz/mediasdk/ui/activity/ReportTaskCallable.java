package com.dalveren.sz.mediasdk.ui.activity;

import java.util.concurrent.Callable;

/** Runs a page's report off the main thread. */
final class ReportTaskCallable implements Callable<Void> {
    private final Runnable task;

    ReportTaskCallable(Runnable task) {
        this.task = task;
    }

    @Override
    public Void call() {
        task.run();
        return null;
    }
}
