package com.dalveren.core.imageloader.glide

import android.graphics.drawable.Drawable
import com.bumptech.glide.RequestManager
import com.dalveren.core.imageloader.target.Target
import com.bumptech.glide.request.target.Target as GlideTarget

/**
 * The handle a preload returns: it shows nothing and keeps no tags; cancel clears the Glide
 * target it wraps through the request manager.
 */
internal class TargetCancellable<T>(private val glideTarget: GlideTarget<T>) : Target<T> {
    override var oldTarget: Target<T>? = null

    fun cancel(requestManager: RequestManager) {
        requestManager.clear(glideTarget)
    }

    override fun onLoadStarted(placeholder: Drawable?) {}

    override fun onLoadFailed(errorDrawable: Drawable?) {}

    override fun onResourceReady(resource: T) {}

    override fun onLoadCleared(placeholder: Drawable?) {}

    override fun setTag(key: String, tag: Any?) {}

    override fun getTag(key: String): Any? = null
}
