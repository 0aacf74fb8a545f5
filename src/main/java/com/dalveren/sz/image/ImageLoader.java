package com.dalveren.sz.image;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** The live pages' image loader: {@code with(context).load(url)} starts a request for a context. */
public final class ImageLoader {
    public static final ImageLoader INSTANCE = new ImageLoader();

    private ImageLoader() {
    }

    public ImageRequestBuilder<Drawable> with(Context context) {
        return new ImageRequestBuilder<>(context);
    }
}
