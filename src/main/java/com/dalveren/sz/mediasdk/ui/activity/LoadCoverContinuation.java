package com.dalveren.sz.mediasdk.ui.activity;

import android.graphics.Bitmap;
import android.view.View;

import bolts.Continuation;
import bolts.Task;

/**
 * Shows the earlier cover as the cover chooser's initial frame, unless the page has gone or a
 * frame of the video already took its place.
 */
final class LoadCoverContinuation implements Continuation<Bitmap, Void> {

    private final SSZMediaChooseCoverActivity.CoverLoadTask task;

    LoadCoverContinuation(SSZMediaChooseCoverActivity.CoverLoadTask task) {
        this.task = task;
    }

    @Override
    public Void then(Task<Bitmap> loaded) {
        SSZMediaChooseCoverActivity activity = task.activityRef.get();
        Bitmap cover = loaded.getResult();
        if (activity != null && !activity.isFinishing() && cover != null
                && activity.initialFrameView != null && activity.initialFrameView.getVisibility() == View.VISIBLE) {
            activity.initialFrameView.setImageBitmap(cover);
        }
        return null;
    }
}
