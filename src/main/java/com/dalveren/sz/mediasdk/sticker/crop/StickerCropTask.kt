package com.dalveren.sz.mediasdk.sticker.crop

import android.graphics.BitmapFactory
import com.dalveren.sz.mediasdk.media.SSZLocalMedia
import com.dalveren.sz.mediasdk.mediautils.utils.log.MediaLogger
import java.io.File
import java.util.concurrent.Callable

/**
 * Reads the cropped picture's size off the main thread and makes the album's media of it, as a
 * cut picture that keeps [flag] as its background-removed mark.
 */
class StickerCropTask(
    private val path: String,
    private val activity: SSZMediaStickerCropActivity,
    private val flag: Boolean,
) : Callable<SSZLocalMedia> {

    override fun call(): SSZLocalMedia {
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        File(path).inputStream().use { BitmapFactory.decodeStream(it, null, options) }
        MediaLogger.info("StickerCropTask", "job ${activity.getJobId()} cropped $path ${options.outWidth}x${options.outHeight}")
        val media = SSZLocalMedia()
        media.path = path
        media.width = options.outWidth
        media.height = options.outHeight
        media.pictureType = "image/png"
        media.isCut = true
        media.isUseRemoveBg = flag
        return media
    }
}
