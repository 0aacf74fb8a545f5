/*
 * Runs on the IO dispatcher whatever the caller's context. A gallery row is inserted first and the
 * bitmap written into it. If writing fails, the row is deleted so no empty entry stays behind.
 */
package com.dalveren.chat.sdk.domain.interactor

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Saves a bitmap to the gallery as a JPEG; the result holds the new image's address, or the failure.
 */
class SaveImageInteractor(private val context: Context) {

    class SaveImageParam(val bitmap: Bitmap)

    suspend operator fun invoke(param: SaveImageParam): Result<Uri> = withContext(Dispatchers.IO) {
        /**
         * runCatching turns every exception below into a failed Result, so the caller gets no
         * throw.
         */
        runCatching {
            val values = ContentValues().apply {
                // The name is chat_<current millis>.jpg, so saves a millisecond apart get
                // different names.
                put(MediaStore.Images.Media.DISPLAY_NAME, "chat_${System.currentTimeMillis()}.jpg")
                put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            }
            val resolver = context.contentResolver
            // A null insert means the gallery gave no row, so this case ends as a failure.
            val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                ?: throw IllegalStateException("The gallery refused the image")
            try {
                // use closes the stream even on failure. A null stream or a false compress fails
                // the check, and the catch below then deletes the row.
                resolver.openOutputStream(uri).use { out ->
                    check(out != null && param.bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) { "The image was not written" }
                }
            } catch (e: Exception) {
                // Removes the half-made row before the error is rethrown into runCatching.
                resolver.delete(uri, null, null)
                throw e
            }
            uri
        }
    }
}
