package com.dalveren.sz.image.transform;

import android.content.Context;
import android.graphics.Bitmap;

/** A change made to a loaded image before it is shown; this base one keeps the image as it is. */
public class ImageTransformation {
    public final Context context;

    public ImageTransformation(Context context) {
        this.context = context;
    }

    public Bitmap transform(Bitmap source) {
        return source;
    }
}
