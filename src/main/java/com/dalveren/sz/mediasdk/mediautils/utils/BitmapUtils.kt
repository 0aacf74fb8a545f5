package com.dalveren.sz.mediasdk.mediautils.utils

import android.content.ContentValues
import android.content.Context
import android.provider.MediaStore
import java.io.File

/**
 * Bitmap helpers of the media pages.
 */
object BitmapUtils {

    /** Frees the bitmaps not yet recycled. */
    @JvmStatic
    fun recycle(bitmaps: List<android.graphics.Bitmap?>?) {
        bitmaps?.forEach { recycleBitmap(it) }
    }

    /** Frees a bitmap not yet recycled. */
    @JvmStatic
    fun recycleBitmap(bitmap: android.graphics.Bitmap?) {
        if (bitmap != null && !bitmap.isRecycled) bitmap.recycle()
    }

    /** The view drawn into a bitmap of its size; null while it has no size. */
    @JvmStatic
    fun getBitmapFromView(view: android.view.View?): android.graphics.Bitmap? {
        if (view == null || view.width <= 0 || view.height <= 0) return null
        val bitmap = android.graphics.Bitmap.createBitmap(view.width, view.height, android.graphics.Bitmap.Config.ARGB_8888)
        view.draw(android.graphics.Canvas(bitmap))
        return bitmap
    }

    /** Copies the image file into the device's picture gallery; false when it can't be read or written. */
    @JvmStatic
    fun saveImageToGallery(context: Context, file: File): Boolean {
        if (!file.isFile) return false
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, file.name)
            put(MediaStore.Images.Media.MIME_TYPE, if (file.name.endsWith(".png", true)) "image/png" else "image/jpeg")
        }
        val resolver = context.contentResolver
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return false
        var saved = false
        try {
            val out = resolver.openOutputStream(uri) ?: return false
            out.use { stream -> file.inputStream().use { it.copyTo(stream) } }
            saved = true
        } finally {
            if (!saved) resolver.delete(uri, null, null)
        }
        return true
    }
}
