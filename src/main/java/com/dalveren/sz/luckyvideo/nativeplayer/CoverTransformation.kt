package com.dalveren.sz.luckyvideo.nativeplayer

import android.content.Context
import android.graphics.Bitmap

/** Makes a cover's background: the cover scaled to fill the given size. */
class CoverTransformation(private val context: Context) {
    fun transform(bitmap: Bitmap?, width: Int, height: Int): Bitmap? {
        if (bitmap == null || width <= 0 || height <= 0) return null
        return Bitmap.createScaledBitmap(bitmap, width, height, true)
    }
}
