package com.dalveren.feeds.mediapick.ui.uti.compress.img

import android.graphics.Bitmap
import java.io.FileNotFoundException
import java.io.FileOutputStream

/** Writes pictures of the feed's media to files. */
object ImageCompressor {
    /** Writes the bitmap to path in the format, at quality 90; the folder must exist. */
    @JvmStatic
    @Throws(FileNotFoundException::class)
    fun saveBitmap(bitmap: Bitmap, format: Bitmap.CompressFormat, path: String) {
        FileOutputStream(path).use { bitmap.compress(format, 90, it) }
    }
}
