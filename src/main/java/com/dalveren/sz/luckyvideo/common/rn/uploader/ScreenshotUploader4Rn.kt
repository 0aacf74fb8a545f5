package com.dalveren.sz.luckyvideo.common.rn.uploader

import android.graphics.Bitmap
import android.graphics.Canvas
import com.facebook.react.bridge.ReactApplicationContext
import java.io.File

/** Uploads a picture of the page in front (its window's views, drawn into a PNG). */
class ScreenshotUploader4Rn(private val context: ReactApplicationContext) {
    /** The uploaded screenshot's url. */
    fun upload(): String {
        val view = context.currentActivity?.window?.decorView ?: throw IllegalStateException("no page in front")
        if (view.width <= 0 || view.height <= 0) throw IllegalStateException("the page is not laid out")
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File(context.cacheDir, "screenshot.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return LogUploader4Rn.uploadFile("screenshot", file, "image/png")
    }
}
