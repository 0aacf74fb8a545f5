package com.dalveren.core.imageloader.target

import android.graphics.drawable.Drawable

/**
 * A target that only wants the loaded image (and, if it likes, the failure): the other callbacks
 * do nothing, and tags are kept in a map.
 */
abstract class SimpleTarget<T> : Target<T> {
    override var oldTarget: Target<T>? = null
    private val tags = HashMap<String, Any?>()

    override fun onLoadStarted(placeholder: Drawable?) {}

    override fun onLoadFailed(errorDrawable: Drawable?) {}

    override fun onLoadCleared(placeholder: Drawable?) {}

    override fun setTag(key: String, tag: Any?) {
        tags[key] = tag
    }

    override fun getTag(key: String): Any? = tags[key]
}
