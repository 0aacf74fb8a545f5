package com.dalveren.leego.adapter.imageloader

import android.graphics.drawable.Drawable

/**
 * Receives the drawable of an image load, and its placeholder when the load is cleared.
 */
interface DrawableCallback {

    fun onDrawableLoaded(drawable: Drawable?)

    fun onDrawableCleared(drawable: Drawable?)

    /**
     * The loaded resource itself, whatever its type.
     */
    fun onLoadedComplete(obj: Any?) {}
}
