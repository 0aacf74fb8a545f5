package com.dalveren.app.opa.utils

import android.content.Context
import android.graphics.drawable.Drawable
import com.dalveren.core.imageloader.ImageLoader
import com.dalveren.core.imageloader.target.SimpleTarget

/** Loads an image for a drawable's use (not into a view), keeping it in [DrawableUtils]' cache. */
object ImageLoadUtils {
    @JvmStatic
    fun load(context: Context, imageLoader: ImageLoader, url: String, onLoaded: (Drawable) -> Unit, onFailed: () -> Unit) {
        imageLoader.with(context).load(url).into(object : SimpleTarget<Drawable>() {
            override fun onResourceReady(resource: Drawable) {
                resource.constantState?.let { DrawableUtils.getCache().put(url, it) }
                onLoaded(resource)
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                onFailed()
            }
        })
    }
}
