package com.dalveren.live.livewrapper.abtest

import android.graphics.drawable.Drawable
import android.widget.ImageView

/** Whether an image view already shows a drawable, so setting it again can be skipped. */
object DrawableSetUtils {
    @JvmStatic
    fun isSameDrawable(drawable: Drawable?, image: ImageView): Boolean {
        val current = image.drawable ?: return false
        if (drawable == null) return false
        if (current === drawable) return true
        val state = drawable.constantState
        return state != null && state == current.constantState
    }
}
