package com.dalveren.sz.luckyvideo.publishvideo.publish.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import com.dalveren.sz.bizcommon.logger.Logger2
import java.io.File

/** The creator's watermark on a post's images: "@username" in the lower left corner. */
object PublishWatermarkUtils {
    /**
     * Draws the watermark on a copy of the image, `<post>_watermark_<name>` beside it, and gives its
     * path; an image that can't be read or written is given back as it is.
     */
    @JvmStatic
    fun addWatermark(postId: String, path: String, username: String): String {
        val source = File(path)
        val dest = File(source.parentFile, postId + "_watermark_" + source.name)
        return try {
            val image = BitmapFactory.decodeFile(path)?.copy(Bitmap.Config.ARGB_8888, true) ?: return path
            val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = Color.WHITE
                textSize = image.width / 20f
                setShadowLayer(2f, 1f, 1f, Color.BLACK)
            }
            Canvas(image).drawText("@$username", paint.textSize, image.height - paint.textSize, paint)
            dest.outputStream().use { image.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            dest.path
        } catch (e: Exception) {
            Logger2.error(e, "addWatermark $path")
            path
        }
    }
}
