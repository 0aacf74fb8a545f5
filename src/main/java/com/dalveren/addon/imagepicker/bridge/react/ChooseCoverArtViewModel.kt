/*
 * Two picking flows and one query share this helper. pickImage and takePhoto both go through
 * start, which keeps a single pending resolver. The host must forward its activity results to
 * activityResultHandler, which answers that resolver once and clears it. takePhoto records the
 * cache folder before launching, so that savePhoto, which runs later from the result, knows where
 * to write. recentImages needs no activity result: it queries the media store at once and answers
 * through BridgeResults.
 */
package com.dalveren.addon.imagepicker.bridge.react

import android.app.Activity
import android.content.ContentUris
import android.content.Intent
import android.graphics.Bitmap
import android.provider.MediaStore
import com.dalveren.addon.common.BridgeResults
import com.dalveren.addon.imagepicker.proto.react.PickImageRequest
import com.dalveren.addon.imagepicker.proto.react.PickImageResponse
import com.dalveren.addon.imagepicker.proto.react.RecentImageRequest
import com.dalveren.addon.imagepicker.proto.react.RecentImageResponse
import com.dalveren.react.sdk.bridge.modules.base.ModuleHelper
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2
import java.io.File

/**
 * The image picker module's helper: picks an image from the device's gallery (request code 1), takes a
 * photo with the camera app (request code 2; its picture is saved to the cache folder), and finds the
 * gallery's newest image. The page waiting for a pick or a photo is answered when its activity returns.
 */
class ChooseCoverArtViewModel : ModuleHelper() {
    /**
     * The page waiting for a pick or a photo. Only one waits at a time, and it is null when
     * nothing waits.
     */
    private var pending: PromiseResolver2<PickImageResponse>? = null
    /**
     * Set by takePhoto. While it is still null, savePhoto writes no file and answers null.
     */
    private var photoFolder: File? = null

    /**
     * The host forwards onActivityResult here. As an inner class, it reads and clears this
     * helper's pending and photoFolder.
     */
    val activityResultHandler = ActivityResultHandler()

    fun pickImage(activity: Activity, request: PickImageRequest?, resolver: PromiseResolver2<PickImageResponse>) {
        start(activity, Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE, resolver)
    }

    fun takePhoto(activity: Activity, request: PickImageRequest?, resolver: PromiseResolver2<PickImageResponse>) {
        photoFolder = activity.cacheDir
        start(activity, Intent(MediaStore.ACTION_IMAGE_CAPTURE), TAKE_PHOTO, resolver)
    }

    fun recentImages(
        activity: Activity,
        request: RecentImageRequest?,
        resolver: PromiseResolver2<BridgeResults<RecentImageResponse>>
    ) {
        // DATE_ADDED counts seconds, so the cutoff does too. With maxAgeSeconds 60 at 1,000,000 s,
        // rows added at or after 999,940 s match. A null request also uses 60.
        val since = System.currentTimeMillis() / 1000 - (request?.maxAgeSeconds ?: 60)
        try {
            val uri = activity.contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                arrayOf(MediaStore.Images.Media._ID),
                MediaStore.Images.Media.DATE_ADDED + " >= ?",
                arrayOf(since.toString()),
                MediaStore.Images.Media.DATE_ADDED + " DESC"
            )?.use {
                // Rows come newest first, so the first row is the newest image. No row gives a
                // null uri, which is still a success.
                if (it.moveToFirst()) {
                    ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, it.getLong(0)).toString()
                } else {
                    null
                }
            }
            resolver.resolve(BridgeResults.success(RecentImageResponse(uri)))
        } catch (e: Exception) {
            // Any failure of the query becomes error 1 with the exception's message, or an empty
            // message when it has none.
            resolver.resolve(BridgeResults.error(1, e.message ?: ""))
        }
    }

    private fun start(activity: Activity, intent: Intent, requestCode: Int, resolver: PromiseResolver2<PickImageResponse>) {
        // A new request ends the one still waiting by answering it with status 0, so that page is
        // not left unanswered.
        pending?.resolve(PickImageResponse(0))
        pending = resolver
        try {
            activity.startActivityForResult(intent, requestCode)
        } catch (e: Exception) {
            // When the launch throws, the slot is cleared and this page gets status 0 at once.
            pending = null
            resolver.resolve(PickImageResponse(0))
        }
    }

    inner class ActivityResultHandler {
        fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            // Other request codes belong to other handlers, and pending is left untouched for
            // them.
            if (requestCode != PICK_IMAGE && requestCode != TAKE_PHOTO) return
            // A result that arrives while nothing waits is ignored.
            val resolver = pending ?: return
            pending = null
            // A cancelled activity or a missing result intent yields null, which is answered as
            // status 0.
            val uri = if (resultCode != Activity.RESULT_OK || data == null) {
                null
            } else if (requestCode == PICK_IMAGE) {
                data.data?.toString()
            } else {
                savePhoto(data)
            }
            resolver.resolve(if (uri == null) PickImageResponse(0) else PickImageResponse(1, uri))
        }

        private fun savePhoto(data: Intent): String? {
            @Suppress("DEPRECATION")
            val bitmap = data.extras?.get("data") as? Bitmap ?: return data.data?.toString()
            // The current milliseconds in the name keep successive photos from overwriting each
            // other.
            val file = File(photoFolder ?: return null, "photo_${System.currentTimeMillis()}.jpg")
            // Saved as JPEG at quality 90. use closes the stream even if compress throws.
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            return android.net.Uri.fromFile(file).toString()
        }
    }

    /** Makes the module's helper. */
    fun interface ImagePickerHelperFactory {
        fun init(): ChooseCoverArtViewModel
    }

    private companion object {
        /**
         * These codes are what onActivityResult matches on, so they must differ from the codes of
         * other handlers in the same activity.
         */
        const val PICK_IMAGE = 1
        const val TAKE_PHOTO = 2
    }
}
