package com.dalveren.sz.mediasdk.mediautils.loader

import android.content.Context

/**
 * The media SDK's image requests for one context (SSZMediaImageLoader.with): each load gives a
 * task to configure and start.
 */
class ImageLoaderRequest(private val context: Context) {

    fun load(uri: String?): ImageLoaderTask = ImageLoaderTask(context, uri)

    /** A remote image by its URL; the tag names the caller's scene and is not used in loading. */
    fun loadRemote(url: String?, tag: String): ImageLoaderTask = ImageLoaderTask(context, url)
}
