/*
 * Image loading contract, installed through BaseVVBundleContext.intImageAdapter.
 */
package com.dalveren.leego.render.common

import android.widget.ImageView

interface IImageLoaderAdapter {
    /**
     * Every parameter is nullable. The function returns Unit, so any bitmap must reach the caller
     * through the ImageListener.
     */
    fun getBitmap(
        bundleId: String?,
        url: String?,
        nodeId: String?,
        options: VVImageOptions?,
        imageView: ImageView?,
        getBitmap: ImageListener?
    )

    fun onImageViewInSliderWasRecycle(imageView: ImageView?)
}
