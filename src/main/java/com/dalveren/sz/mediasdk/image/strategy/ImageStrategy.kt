package com.dalveren.sz.mediasdk.image.strategy

import android.graphics.Bitmap
import com.dalveren.sz.mediasdk.image.ImageCheckRequest
import com.dalveren.sz.mediasdk.image.ImageCheckResponse
import com.dalveren.sz.mediasdk.image.ImageOutRequest
import com.dalveren.sz.mediasdk.image.bean.ImageInfo

/**
 * How a caller's images are sized, cut, filled, typed and checked. The size and rect methods fill
 * their array ([width, height] or [width, height, x, y]) and answer 0, or non-zero when they can't.
 */
interface ImageStrategy {
    fun scale(businessId: String?, outSize: IntArray, source: Bitmap, request: ImageOutRequest): Int

    fun getCropRect(businessId: String?, outRect: IntArray, source: Bitmap, request: ImageOutRequest): Int

    fun getFillRect(businessId: String?, outRect: IntArray, source: Bitmap, request: ImageOutRequest): Int

    fun resolveImageType(imageInfo: ImageInfo?, request: ImageOutRequest): Long

    fun check(imageInfo: ImageInfo, request: ImageCheckRequest): ImageCheckResponse
}
