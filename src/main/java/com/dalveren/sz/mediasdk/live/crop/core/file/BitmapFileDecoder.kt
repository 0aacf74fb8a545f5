package com.dalveren.sz.mediasdk.live.crop.core.file

import android.graphics.Bitmap
import android.graphics.BitmapFactory

/** Decodes the picture of a file. */
class BitmapFileDecoder(private val path: String) {
    fun decode(options: BitmapFactory.Options): Bitmap? = BitmapFactory.decodeFile(path, options)
}
