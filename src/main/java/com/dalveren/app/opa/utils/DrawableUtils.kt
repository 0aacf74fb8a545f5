package com.dalveren.app.opa.utils

import android.graphics.drawable.Drawable
import android.util.LruCache

/**
 * The landing page's loaded icons by URL. The cache keeps each image's constant state, so every
 * view gets a drawable of its own (views set its bounds) from one loaded image.
 */
object DrawableUtils {
    private val cache = LruCache<String, Drawable.ConstantState>(64)

    @JvmStatic
    fun getCache(): LruCache<String, Drawable.ConstantState> = cache

    /** A new drawable of the image cached under [url], or null when it is not loaded yet. */
    @JvmStatic
    fun getDrawable(cache: LruCache<String, Drawable.ConstantState>, url: String): Drawable? =
        cache.get(url)?.newDrawable()
}
