/*
 * Works only from the out request's target size and the source's dimensions. scale copies the
 * target, while crop and fill share ratioRect, and the output type is never derived from the
 * image. A size or rect method that fails returns -1 before writing its array.
 */
package com.dalveren.sz.mediasdk.image.strategy

import android.graphics.Bitmap
import com.dalveren.sz.mediasdk.image.ImageCheckRequest
import com.dalveren.sz.mediasdk.image.ImageCheckResponse
import com.dalveren.sz.mediasdk.image.ImageOutRequest
import com.dalveren.sz.mediasdk.image.bean.ImageInfo

/**
 * Scales to the target size; crops the largest centred part, and fills the smallest centred
 * canvas, in the target's ratio (the image's own without one); keeps the asked type; checks the
 * size bounds.
 */
class DefaultImageStrategy : ImageStrategy {

    override fun scale(businessId: String?, outSize: IntArray, source: Bitmap, request: ImageOutRequest): Int {
        // Both targets must be set, and the source's size plays no part.
        if (request.targetWidth <= 0 || request.targetHeight <= 0) {
            return -1
        }
        outSize[0] = request.targetWidth
        outSize[1] = request.targetHeight
        return 0
    }

    override fun getCropRect(businessId: String?, outRect: IntArray, source: Bitmap, request: ImageOutRequest): Int =
            ratioRect(outRect, source, request, false)

    override fun getFillRect(businessId: String?, outRect: IntArray, source: Bitmap, request: ImageOutRequest): Int =
            ratioRect(outRect, source, request, true)

    override fun resolveImageType(imageInfo: ImageInfo?, request: ImageOutRequest): Long = request.imageType

    /**
     * The bounds are tried in this order and the first broken one is reported; every failure uses
     * -9999.
     */
    override fun check(imageInfo: ImageInfo, request: ImageCheckRequest): ImageCheckResponse = when {
        request.minWidth > 0 && imageInfo.width < request.minWidth -> ImageCheckResponse(-9999, "image width is too small!")
        request.maxWidth > 0 && imageInfo.width > request.maxWidth -> ImageCheckResponse(-9999, "image width is too large!")
        request.minHeight > 0 && imageInfo.height < request.minHeight -> ImageCheckResponse(-9999, "image height is too small!")
        request.maxHeight > 0 && imageInfo.height > request.maxHeight -> ImageCheckResponse(-9999, "image height is too large!")
        else -> ImageCheckResponse(0, "")
    }

    /** [width, height, x, y]: inside the image to crop, holding it to fill; x, y centre the other. */
    private fun ratioRect(outRect: IntArray, source: Bitmap, request: ImageOutRequest, fill: Boolean): Int {
        val w = source.width.toLong()
        val h = source.height.toLong()
        // Without both targets the ratio is the image's own, so crop and fill both return the
        // whole image at offset 0.
        val rw = if (request.targetWidth > 0 && request.targetHeight > 0) request.targetWidth.toLong() else w
        val rh = if (request.targetWidth > 0 && request.targetHeight > 0) request.targetHeight.toLong() else h
        // The ratios are cross-multiplied in Long, so they compare without division and without
        // Int overflow.
        val wider = w * rh > h * rw
        // Example, 400x300 to 100x100: wider is true. Crop gives 300x300 at (50, 0), and fill
        // gives a 400x400 canvas with the image at (0, 50).
        val (outW, outH) = if (wider != fill) Pair(h * rw / rh, h) else Pair(w, w * rh / rw)
        // Integer division can round a side to 0; for example, a 5x1 image cropped to a 1:1000
        // ratio gets width 0.
        if (outW <= 0 || outH <= 0) {
            return -1
        }
        outRect[0] = outW.toInt()
        outRect[1] = outH.toInt()
        // An odd margin is truncated, so 101 gives 50.
        outRect[2] = (if (fill) outW - w else w - outW).toInt() / 2
        outRect[3] = (if (fill) outH - h else h - outH).toInt() / 2
        return 0
    }
}
