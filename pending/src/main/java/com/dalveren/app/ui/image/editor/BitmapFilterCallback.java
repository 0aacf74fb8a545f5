package com.dalveren.app.ui.image.editor;

import android.graphics.Bitmap;

/**
 * Links a PreloadTask owner with a mutable index that starts at zero, typed as a Bitmap callback
 * for GPUImage.
 */
public final class BitmapFilterCallback implements jp.co.cyberagent.android.gpuimage.b.b_2<Bitmap> {

    public final PreloadTask owner;

    public int index;

    public BitmapFilterCallback(PreloadTask owner) {
        this.owner = owner;
        index = 0;
    }

}
