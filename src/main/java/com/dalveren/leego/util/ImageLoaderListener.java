package com.dalveren.leego.util;

import android.graphics.drawable.Drawable;

/**
 * Told how an image load goes: started, done with its drawable, failed, cancelled, or its progress.
 */
public interface ImageLoaderListener {
    void onStart();

    void onSuccess(Drawable drawable);

    void onFailure();

    void onCancel();

    void onProgressUpdate(float progress);
}
