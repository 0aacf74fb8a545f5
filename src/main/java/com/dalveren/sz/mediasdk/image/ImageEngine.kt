/*
 * Keeps one strategy registry, one compress library instance and a cache of file info for each
 * engine. An image enters through checkParams, then getImageInfoByRequest or getImageInfoByPath
 * turns a bitmap or file into pixels and an ImageInfo. compressImage encodes a bitmap with the
 * library, writes the bytes to the target path and reads that file back for its info. config must
 * be set before compressImage runs, or it fails with -9998.
 */
package com.dalveren.sz.mediasdk.image

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.dalveren.sz.mediasdk.image.bean.ImageConfig
import com.dalveren.sz.mediasdk.image.bean.ImageInfo
import com.dalveren.sz.mediasdk.image.bean.ImageInfoResult
import com.dalveren.sz.mediasdk.image.constanst.ImageType
import com.dalveren.sz.mediasdk.image.strategy.ImageStrategyRegistry
import com.dalveren.sz.mediasdk.image.utils.BitmapUtils
import com.dalveren.sz.mediasdk.image.utils.ImageFileSaver
import com.sz.shopee.sspsulfuras.SSPSulfuras
import com.sz.shopee.sspsulfuras.SSPSulfurasCompressInfo
import java.io.File
import java.io.FileInputStream
import java.util.concurrent.ConcurrentHashMap

/**
 * The image engine's state (0 initial, 1 running, 2 released) and config, its strategies and
 * image library, and the reads and writes of image files that the processor's operations share.
 */
class ImageEngine {

    /**
     * compressImage reads this once into a local, so one call keeps one config even if another
     * thread replaces it midway.
     */
    @Volatile
    var config: ImageConfig? = null

    @Volatile
    var state = 0

    private val registry = ImageStrategyRegistry()
    private val sulfuras = SSPSulfuras()

    /** A file's info by path, kept while the file's modified time stays the same. */
    private val infoCache = ConcurrentHashMap<String, Pair<Long, ImageInfo>>()

    fun strategyRegistry(): ImageStrategyRegistry = registry

    fun sulfuras(): SSPSulfuras = sulfuras

    /** Null when the request can be processed, else the failure. */
    fun checkParams(request: ImageProcessRequest): ImageProcessResponse? {
        val out = request.imageOutRequest ?: return ImageResponseFactory.create(-9999, "out request is invalid!")
        return when {
            // A range is compared only when both of its ends are set: minWidth 800 with maxWidth 0
            // passes, but 800 with 600 fails.
            out.maxWidth > 0 && out.minWidth > 0 && out.minWidth > out.maxWidth ->
                ImageResponseFactory.create(-9999, "size range width error!")
            out.maxHeight > 0 && out.minHeight > 0 && out.minHeight > out.maxHeight ->
                ImageResponseFactory.create(-9999, "size range height error!")
            // Either source is enough to pass here; compressImage still demands the bitmap.
            request.bitmap == null && request.resPath.isNullOrEmpty() ->
                ImageResponseFactory.create(-9997, "bitmap source is invalid!")
            else -> null
        }
    }

    /** The request's own bitmap, else the image read from its path. */
    fun getImageInfoByRequest(businessId: String?, request: ImageProcessRequest): ImageInfoResult {
        val bitmap = request.bitmap ?: return getImageInfoByPath(businessId, request.resPath, true)
        if (!BitmapUtils.isValid(bitmap)) {
            return ImageInfoResult(-9997, "bitmap source is invalid!")
        }
        return ImageInfoResult(0, null, bitmap, ImageInfo(width = bitmap.width, height = bitmap.height))
    }

    /** The image file's pixels and info; saveCache keeps the info for the next read of the file. */
    fun getImageInfoByPath(businessId: String?, path: String?, saveCache: Boolean): ImageInfoResult {
        if (path.isNullOrEmpty()) {
            return ImageInfoResult(-9997, "image path is empty!")
        }
        val file = File(path)
        if (!file.isFile) {
            return ImageInfoResult(-9997, "image file not exists!")
        }
        val modified = file.lastModified()
        // The cache is keyed by path and checked against the modified time, so a changed file
        // misses and is read again. A hit skips only the bounds decode; the full decode below
        // still runs. The entry is copied on the way out, so a caller's change to outQuality never
        // reaches the cached entry.
        val info = infoCache[path]?.takeIf { it.first == modified }?.second?.copy() ?: run {
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            decode(file, bounds)
            // With inJustDecodeBounds no pixels are made, and a file BitmapFactory can't read
            // leaves the bounds at 0 or below.
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                return ImageInfoResult(-9997, "file is not an image!")
            }
            val type = when (bounds.outMimeType) {
                "image/png" -> ImageType.PNG
                "image/jpeg" -> ImageType.JPEG
                else -> ImageType.UNKNOWN
            }
            ImageInfo(width = bounds.outWidth, height = bounds.outHeight, imageType = type)
        }
        // Only this full decode is guarded against OutOfMemoryError; a null result means the
        // stream held no decodable image.
        val bitmap = try {
            decode(file, BitmapFactory.Options())
        } catch (e: OutOfMemoryError) {
            return ImageInfoResult(-10000, "bitmap is out of memory!")
        } ?: return ImageInfoResult(-9997, "image decode failed!")
        // The entry is stored only after a full decode succeeds, keyed with the modified time read
        // before decoding.
        if (saveCache) {
            infoCache[path] = Pair(modified, info.copy())
        }
        return ImageInfoResult(0, null, bitmap, info)
    }

    /** Encodes the request's bitmap to its out request's type, quality and size into its targetPath. */
    fun compressImage(businessId: String?, request: ImageProcessRequest): ImageProcessResponse {
        val runConfig = config ?: return ImageResponseFactory.create(-9998, "config not yet init!")
        // checkParams passes a request that has only a path, so the bitmap check below is what
        // rejects it.
        checkParams(request)?.let { return it }
        val out = request.imageOutRequest!!
        val bitmap = request.bitmap
        if (bitmap == null || !BitmapUtils.isValid(bitmap)) {
            return ImageResponseFactory.create(-9997, "bitmap source is invalid!")
        }
        // Uses the compress strategy registered for fromType, else the default one, which returns
        // the out request's imageType unchanged.
        val strategy = registry.compressStrategies[runConfig.fromType] ?: registry.defaultStrategy()
        val outType = strategy.resolveImageType(null, out)
        val info = SSPSulfurasCompressInfo()
        info.imageData = bitmap
        // Any type but PNG, UNKNOWN included, goes to the library as 2.
        info.imageType = if (outType == ImageType.PNG) 1 else 2
        // A quality outside 1..100 becomes 100, so 0 and 150 both encode at 100.
        info.quality = if (out.quality <= 0 || out.quality > 100) 100 else out.quality
        info.fileSize = if (out.fileSize <= 0L) Long.MAX_VALUE else out.fileSize
        info.mode = 1
        val result = sulfuras.compressBitmap(info)
        val data = result.compressInfo?.compressData
        // A non-zero library error code is kept; with no error code, missing data is reported as
        // -10000.
        if (result.errorType != 0 || data == null) {
            return ImageResponseFactory.create(if (result.errorType != 0) result.errorType else -10000,
                    result.errorMessage ?: "compress data is empty!")
        }
        val targetPath = out.targetPath
        // An empty path and a failed write both give -9991.
        if (targetPath.isNullOrEmpty() || !ImageFileSaver.saveToFile(data, targetPath)) {
            return ImageResponseFactory.create(-9991, "target path is invalid!")
        }
        val decoded = if (out.isNeedDecode) BitmapFactory.decodeByteArray(data, 0, data.size) else null
        // The written file is read back for its real size and type without touching the cache. Its
        // decoded pixels are recycled at once, since only the info is kept.
        val resultInfo = getImageInfoByPath(businessId, targetPath, false).let {
            it.bitmap?.recycle()
            it.imageInfo
        }
        // Only JPEG gets outQuality, taken as the quality the library reports using, else 100.
        if (outType == ImageType.JPEG && resultInfo != null) {
            resultInfo.outQuality = result.compressInfo?.quality ?: 100
        }
        return ImageProcessResponse(targetPath, decoded, resultInfo, 0, "")
    }

    private fun decode(file: File, options: BitmapFactory.Options): Bitmap? =
            FileInputStream(file).use { BitmapFactory.decodeStream(it, null, options) }
}
