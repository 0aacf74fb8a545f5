package com.dalveren.core.imageloader.target

import android.graphics.drawable.Drawable

/**
 * Where a loaded image of type T is delivered. A target that replaces another names it as
 * oldTarget; tags keep values (such as the engine's request) on the target under string keys.
 */
interface Target<T> {
    var oldTarget: Target<T>?

    fun onLoadStarted(placeholder: Drawable?)

    fun onLoadFailed(errorDrawable: Drawable?)

    fun onResourceReady(resource: T)

    fun onLoadCleared(placeholder: Drawable?)

    fun setTag(key: String, tag: Any?)

    fun getTag(key: String): Any?
}
