package com.dalveren.sz.mmsimageprocessor

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import com.dalveren.sz.mmsimageprocessor.utils.ImagePaths
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * The image engine of the MMS image module: reads an image file's type, size and dimensions,
 * checks them against a request's limits, and compresses, crops or fills the image to the
 * request's aspect ratio, size limits and output options with Android's bitmap codecs.
 * Codes are the module's: 0 success, -1 an invalid biz id, -10000 any other failure.
 */
class ImageProcessor(private val context: Context) {

    /** An image file as read: its data, and its pixels when they were asked for. */
    class PreparedImage(val code: Int, val msg: String?, val data: ImageData?, val bitmap: Bitmap?) {
        val isSuccess: Boolean
            get() = code == 0
    }

    fun prepareImage(bizId: Int, filePath: String, decodeBitmap: Boolean, mutable: Boolean): PreparedImage {
        if (bizId <= 0) {
            return PreparedImage(ERROR_INVALID_BIZ_ID, "invalid bizId: $bizId", null, null)
        }
        val file = File(filePath)
        if (!file.isFile) {
            return PreparedImage(ERROR_UNKNOWN, "file not exists.", null, null)
        }
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        decode(file, bounds)
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return PreparedImage(ERROR_UNKNOWN, "file is not an image.", null, null)
        }
        val imageType = when (bounds.outMimeType) {
            "image/png" -> TYPE_PNG
            "image/jpeg" -> TYPE_JPEG
            else -> TYPE_UNKNOWN
        }
        val data = ImageData(imageType, bounds.outWidth, bounds.outHeight, file.length())
        if (!decodeBitmap) {
            return PreparedImage(0, null, data, null)
        }
        val bitmap = decode(file, BitmapFactory.Options().apply { inMutable = mutable })
            ?: return PreparedImage(ERROR_UNKNOWN, "decode failed.", data, null)
        return PreparedImage(0, null, data, bitmap)
    }

    fun getInfo(bizId: Int, filePath: String, decodeBitmap: Boolean): ImageResponse {
        val prepared = prepareImage(bizId, filePath, decodeBitmap, false)
        return ImageResponse(prepared.code, prepared.msg, prepared.data).apply { bitmap = prepared.bitmap }
    }

    /** Whether the image at the request's path meets its type, size, ratio and file-size limits. */
    fun check(bizId: Int, request: ImageRequest): ImageResponse {
        val prepared = prepareImage(bizId, request.filePath ?: "", false, false)
        val data = prepared.data ?: return ImageResponse(prepared.code, prepared.msg)
        val w = data.width.toLong()
        val h = data.height.toLong()
        val minRatio = request.minRatio
        val maxRatio = request.maxRatio
        val failure = when {
            request.imageType != 0L && request.imageType and data.imageType == 0L -> "imageType is not allowed."
            request.minWidth > 0 && w < request.minWidth -> "width is less than minWidth."
            request.minHeight > 0 && h < request.minHeight -> "height is less than minHeight."
            request.maxWidth > 0 && w > request.maxWidth -> "width is more than maxWidth."
            request.maxHeight > 0 && h > request.maxHeight -> "height is more than maxHeight."
            minRatio != null && minRatio.isValid() && w * minRatio.heightFactor < h * minRatio.widthFactor ->
                "ratio is less than minRatio."
            maxRatio != null && maxRatio.isValid() && w * maxRatio.heightFactor > h * maxRatio.widthFactor ->
                "ratio is more than maxRatio."
            request.maxFileSize > 0 && data.fileSize > request.maxFileSize -> "fileSize is more than maxFileSize."
            else -> null
        }
        return ImageResponse(if (failure == null) 0 else ERROR_UNKNOWN, failure, data)
    }

    fun remove(filePath: String) {
        File(filePath).delete()
    }

    /** The image within the request's size limits, written to its output options. */
    fun compress(bizId: Int, request: ImageRequest): ImageResponse =
        process(bizId, request, false) { it }

    /** The largest part of the image in the target ratio, placed by the orientation. */
    fun crop(bizId: Int, request: ImageRequest): ImageResponse =
        process(bizId, request, true) { source ->
            val ratio = request.targetRatio!!
            val (w, h) = fitRatio(source.width, source.height, ratio, false)
            val x = offset(source.width - w, request.orientation, ORIENTATION_START, ORIENTATION_END)
            val y = offset(source.height - h, request.orientation, ORIENTATION_TOP, ORIENTATION_BOTTOM)
            Bitmap.createBitmap(source, x, y, w, h)
        }

    /** The whole image on a canvas of the target ratio in the request's color, placed by the orientation. */
    fun fill(bizId: Int, request: ImageRequest): ImageResponse =
        process(bizId, request, true) { source ->
            val ratio = request.targetRatio!!
            val (w, h) = fitRatio(source.width, source.height, ratio, true)
            val canvasBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(canvasBitmap)
            canvas.drawColor(request.color)
            val x = offset(w - source.width, request.orientation, ORIENTATION_START, ORIENTATION_END)
            val y = offset(h - source.height, request.orientation, ORIENTATION_TOP, ORIENTATION_BOTTOM)
            canvas.drawBitmap(source, x.toFloat(), y.toFloat(), null)
            canvasBitmap
        }

    private fun process(
        bizId: Int,
        request: ImageRequest,
        needsRatio: Boolean,
        shape: (Bitmap) -> Bitmap
    ): ImageResponse {
        if (needsRatio && !request.targetRatio.isValid()) {
            return ImageResponse(ERROR_UNKNOWN, "targetRatio is invalid.")
        }
        val prepared = prepareImage(bizId, request.filePath ?: "", true, false)
        val source = prepared.bitmap ?: return ImageResponse(prepared.code, prepared.msg, prepared.data)
        val scaled = scaleToLimits(shape(source), request)
            ?: return ImageResponse(ERROR_UNKNOWN, "the size range is invalid.", prepared.data)
        return encode(bizId, scaled, prepared.data!!.imageType, request)
    }

    /** Scales down into the max sizes, then up to the min sizes; null when both can't hold. */
    private fun scaleToLimits(bitmap: Bitmap, request: ImageRequest): Bitmap? {
        var scale = 1f
        if (request.maxWidth > 0) scale = min(scale, request.maxWidth.toFloat() / bitmap.width)
        if (request.maxHeight > 0) scale = min(scale, request.maxHeight.toFloat() / bitmap.height)
        if (request.minWidth > 0) scale = max(scale, request.minWidth.toFloat() / bitmap.width)
        if (request.minHeight > 0) scale = max(scale, request.minHeight.toFloat() / bitmap.height)
        val w = max(1, (bitmap.width * scale).roundToInt())
        val h = max(1, (bitmap.height * scale).roundToInt())
        if ((request.maxWidth > 0 && w > request.maxWidth) || (request.maxHeight > 0 && h > request.maxHeight)) {
            return null
        }
        return if (w == bitmap.width && h == bitmap.height) bitmap else Bitmap.createScaledBitmap(bitmap, w, h, true)
    }

    /**
     * Encodes to the output type (the source's when unset) and quality; over the max file size, a
     * JPEG loses quality in steps of 10 down to 10, then the image shrinks by a fifth at a time.
     */
    private fun encode(bizId: Int, image: Bitmap, sourceType: Long, request: ImageRequest): ImageResponse {
        val options = request.outputOptions ?: ImageOutputOptions()
        val imageType = options.imageType.takeIf { it != TYPE_UNKNOWN } ?: sourceType
        val format = if (imageType == TYPE_PNG) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG
        val maxFileSize = options.maxFileSize.takeIf { it > 0 } ?: request.maxFileSize
        var quality = options.quality.coerceIn(0, 100)
        var bitmap = image
        var bytes = ByteArray(0)
        while (true) {
            bytes = ByteArrayOutputStream().also { bitmap.compress(format, quality, it) }.toByteArray()
            if (maxFileSize <= 0 || bytes.size <= maxFileSize) break
            if (format == Bitmap.CompressFormat.JPEG && quality > 10) {
                quality = max(10, quality - 10)
            } else if (bitmap.width > 1 && bitmap.height > 1) {
                bitmap = Bitmap.createScaledBitmap(bitmap, max(1, bitmap.width * 4 / 5), max(1, bitmap.height * 4 / 5), true)
            } else {
                return ImageResponse(ERROR_UNKNOWN, "maxFileSize can't be reached.")
            }
        }
        val target = options.targetPath?.takeIf { it.isNotEmpty() }?.let { File(it) }
            ?: ImagePaths.getTargetFile(context, bizId, imageType)
        target.parentFile?.mkdirs()
        target.writeBytes(bytes)
        val data = ImageData(imageType, bitmap.width, bitmap.height, bytes.size.toLong(),
            if (format == Bitmap.CompressFormat.JPEG) quality else -1)
        return ImageResponse(0, null, data, target.absolutePath).apply {
            if (options.isNeedDecode) this.bitmap = bitmap
        }
    }

    /** The size in the ratio that fits inside (or, to fill, holds) a width by a height. */
    private fun fitRatio(width: Int, height: Int, ratio: AspectRatio, holds: Boolean): Pair<Int, Int> {
        val wider = width.toLong() * ratio.heightFactor > height.toLong() * ratio.widthFactor
        return if (wider != holds) {
            Pair(max(1, (height.toLong() * ratio.widthFactor / ratio.heightFactor).toInt()), height)
        } else {
            Pair(width, max(1, (width.toLong() * ratio.heightFactor / ratio.widthFactor).toInt()))
        }
    }

    /** Where the room left on one axis goes: at the start flag none before, at the end flag all, else half. */
    private fun offset(room: Int, orientation: Int, startFlag: Int, endFlag: Int): Int = when {
        orientation and startFlag != 0 -> 0
        orientation and endFlag != 0 -> room
        else -> room / 2
    }

    private fun decode(file: File, options: BitmapFactory.Options): Bitmap? =
        FileInputStream(file).use { BitmapFactory.decodeStream(it, null, options) }

    private fun AspectRatio?.isValid(): Boolean = this != null && widthFactor > 0 && heightFactor > 0

    companion object {
        private const val ERROR_INVALID_BIZ_ID = -1
        private const val ERROR_UNKNOWN = -10000
        private const val TYPE_UNKNOWN = 0L
        private const val TYPE_PNG = 1L
        private const val TYPE_JPEG = 2L
        private const val ORIENTATION_START = 1
        private const val ORIENTATION_END = 2
        private const val ORIENTATION_TOP = 8
        private const val ORIENTATION_BOTTOM = 16
    }
}
