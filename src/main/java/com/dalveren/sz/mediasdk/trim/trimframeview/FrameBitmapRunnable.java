/*
 * A task that hands one background-made thumbnail to the strip's adapter at its index.
 */
package com.dalveren.sz.mediasdk.trim.trimframeview;

import android.graphics.Bitmap;

/** Puts a thumbnail made in the background into its frame of the strip. */
final class FrameBitmapRunnable implements Runnable {
    private final MediaTrimFrameView.ThumbLoadCallback callback;
    private final MediaTrimFrameView view;
    private final int index;
    private final Bitmap bitmap;

    FrameBitmapRunnable(MediaTrimFrameView.ThumbLoadCallback callback, MediaTrimFrameView view, Integer index, Bitmap bitmap) {
        this.callback = callback;
        this.view = view;
        this.index = index;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // The thumbnail is set only while the callback still refers to this same view and the view
        // has an adapter; otherwise it is dropped.
        if (callback.viewRef.get() == view && view.thumbAdapter != null) {
            view.thumbAdapter.setBitmap(index, bitmap);
        }
    }
}
