// Stand-in for the image library's native layer (sspsulfuras), which no registry serves: it does
// the scale, crop, fill and compress work on Android's Bitmap API. Each call gives a new bitmap,
// never its input.
package com.sz.shopee.sspsulfuras

import android.graphics.Bitmap
import android.graphics.Canvas
import java.io.ByteArrayOutputStream

class SSPSulfuras {

    @Volatile
    private var initialized = false

    fun init() {
        initialized = true
    }

    fun release() {
        initialized = false
    }

    fun scaleBitmap(info: SSPSulfurasScaleInfo): SSPSulfurasImageResult {
        val source = info.imageData
        val failure = check(source) ?: if (info.destWidth <= 0 || info.destHeight <= 0) "scale size is invalid" else null
        if (failure != null) return failed(failure)
        val scaled = Bitmap.createScaledBitmap(source!!, info.destWidth, info.destHeight, true)
        val out = SSPSulfurasScaleInfo()
        out.imageData = fresh(scaled, source)
        out.destWidth = info.destWidth
        out.destHeight = info.destHeight
        return SSPSulfurasImageResult().apply { scaleInfo = out }
    }

    fun cropBitmap(info: SSPSulfurasCropInfo): SSPSulfurasImageResult {
        val source = info.imageData
        val failure = check(source) ?: if (info.cropWidth <= 0 || info.cropHeight <= 0 || info.cropX < 0 || info.cropY < 0 ||
                info.cropX + info.cropWidth > source!!.width || info.cropY + info.cropHeight > source.height) {
            "crop rect is out of the image"
        } else null
        if (failure != null) return failed(failure)
        val cropped = Bitmap.createBitmap(source!!, info.cropX, info.cropY, info.cropWidth, info.cropHeight)
        val out = SSPSulfurasCropInfo()
        out.imageData = fresh(cropped, source)
        return SSPSulfurasImageResult().apply { cropInfo = out }
    }

    fun fillBitmap(info: SSPSulfurasFillInfo): SSPSulfurasImageResult {
        val source = info.imageData
        val failure = check(source) ?: if (info.fillWidth <= 0 || info.fillHeight <= 0) "fill size is invalid" else null
        if (failure != null) return failed(failure)
        val filled = Bitmap.createBitmap(info.fillWidth, info.fillHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(filled)
        canvas.drawColor(info.fillColor)
        canvas.drawBitmap(source!!, info.fillX.toFloat(), info.fillY.toFloat(), null)
        val out = SSPSulfurasFillInfo()
        out.imageData = filled
        return SSPSulfurasImageResult().apply { fillInfo = out }
    }

    /** PNG as is; a JPEG over fileSize loses quality in steps of 10 down to 10 before it fails. */
    fun compressBitmap(info: SSPSulfurasCompressInfo): SSPSulfurasImageResult {
        val source = info.imageData
        check(source)?.let { return failed(it) }
        val format = if (info.imageType == 1) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG
        var quality = info.quality.coerceIn(1, 100)
        var data: ByteArray
        while (true) {
            data = ByteArrayOutputStream().also { source!!.compress(format, quality, it) }.toByteArray()
            if (data.size <= info.fileSize) break
            if (format == Bitmap.CompressFormat.PNG || quality <= 10) return failed("file size can't be reached")
            quality = maxOf(10, quality - 10)
        }
        val out = SSPSulfurasCompressInfo()
        out.imageType = info.imageType
        out.quality = quality
        out.fileSize = data.size.toLong()
        out.mode = info.mode
        out.compressData = data
        return SSPSulfurasImageResult().apply { compressInfo = out }
    }

    private fun check(source: Bitmap?): String? = when {
        !initialized -> "not initialized"
        source == null || source.isRecycled -> "image data is invalid"
        else -> null
    }

    private fun fresh(result: Bitmap, source: Bitmap): Bitmap =
            if (result === source) source.copy(source.config ?: Bitmap.Config.ARGB_8888, true) else result

    private fun failed(message: String) = SSPSulfurasImageResult().apply {
        errorType = ERROR
        errorMessage = message
    }

    companion object {
        const val ERROR = -10000
    }
}
