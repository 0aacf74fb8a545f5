/*
 * No-op implementation of the loader's own Target: every callback ignores its argument and setTag
 * stores nothing, so getTag always returns null. oldTarget is the only state it keeps.
 */
package com.dalveren.core.imageloader.glide.target

import android.graphics.drawable.Drawable

import com.dalveren.core.imageloader.target.Target

class EmptyTarget<T> : Target<T> {
    override var oldTarget: Target<T>? = null

    override fun onLoadStarted(placeholder: Drawable?) {}

    override fun setTag(key: String, tag: Any?) {}

    override fun onLoadCleared(placeholder: Drawable?) {}

    override fun onLoadFailed(errorDrawable: Drawable?) {}

    override fun onResourceReady(resource: T) {}

    override fun getTag(key: String): Any? = null
}
