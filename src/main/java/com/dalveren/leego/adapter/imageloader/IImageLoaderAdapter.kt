package com.dalveren.leego.adapter.imageloader

import android.widget.ImageView

/**
 * Loads the images of DRE pages for the host.
 */
interface IImageLoaderAdapter {
    fun loadDrawable(url: String, borderColor: String?, picOptions: PicOptions, view: ImageView?, callback: DrawableCallback)

    fun loadDrawable(url: String, borderColor: String?, view: ImageView?, callback: DrawableCallback)

    fun loadDrawable(url: String?, view: ImageView?, callback: DrawableCallback)

    /** Loads the nine-patch drawable resource named by the key. */
    fun loadNinePatchDrawable(key: String, callback: DrawableCallback)

    /** A slider recycled the view: whatever it still loads can be cancelled. */
    fun onImageViewInSliderWasRecycle(view: ImageView)
}
