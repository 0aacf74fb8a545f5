package com.dalveren.sz.mediasdk.ui.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.concurrent.Callable;

/** Reads the cover chooser's earlier cover file (off the main thread). */
final class LoadCoverCallable implements Callable<Bitmap> {

    private final SSZMediaChooseCoverActivity.CoverLoadTask task;

    LoadCoverCallable(SSZMediaChooseCoverActivity.CoverLoadTask task) {
        this.task = task;
    }

    @Override
    public Bitmap call() {
        return BitmapFactory.decodeFile(task.path);
    }
}
