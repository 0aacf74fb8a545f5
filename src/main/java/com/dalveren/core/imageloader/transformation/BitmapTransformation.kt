package com.dalveren.core.imageloader.transformation

import android.graphics.Bitmap

/**
 * A transformation applied to a loaded bitmap: transform returns the bitmap to show for the
 * requested size, and key names the transformation in cache keys.
 */
abstract class BitmapTransformation {
    abstract fun transform(toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap

    open val key: String
        get() = javaClass.name
}
