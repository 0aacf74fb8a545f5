package com.dalveren.feeds.mediapick.mediastore

import android.content.ContentValues
import android.content.Context
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import java.io.File

/** Puts a saved image into the phone's gallery. */
object MediaStoreHelper {
    /** Adds a copy of the JPEG file to the gallery's pictures; false when the store refuses it. */
    @JvmStatic
    fun addToGallery(context: Context, file: File): Boolean {
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, file.name)
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
            }
        }
        val resolver = context.contentResolver
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return false
        var saved = false
        try {
            resolver.openOutputStream(uri)?.use { out -> file.inputStream().use { it.copyTo(out) } } ?: return false
            saved = true
        } finally {
            if (!saved) resolver.delete(uri, null, null)
        }
        return true
    }
}
