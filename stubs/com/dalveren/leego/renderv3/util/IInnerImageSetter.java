package com.dalveren.leego.renderv3.util;

import android.widget.ImageView;

/** Stand-in for the Tangram list engine that the leego renderer embeds (a renderer, not rebuilt here): loads an image URL into a cell's image view. */
public interface IInnerImageSetter {
    void doLoadImageUrl(ImageView view, String url);

    void doLoadImageUrl(ImageView view, String url, int width, int height);

    void doLoadImageUrl(ImageView view, String url, Size viewportSize);

    void doLoadImageUrl(ImageView view, String url, int width, int height, Size viewportSize);

    void release();
}
