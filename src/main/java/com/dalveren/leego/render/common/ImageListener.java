package com.dalveren.leego.render.common;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * Result of an image load that the renderer asked for. A listener overrides the results it uses.
 */
public interface ImageListener {

    default void onImageLoadSuccess(Bitmap bitmap) {
    }

    default void onImageLoadSuccess(Drawable drawable) {
    }

    default void onImageLoadCleared(Drawable placeholder) {
    }

    default void onImageLoadFailed() {
    }

    /**
     * The loaded resource itself, whatever its type, once the load is complete.
     */
    default void onImageLoaded(Object image) {
    }
}
