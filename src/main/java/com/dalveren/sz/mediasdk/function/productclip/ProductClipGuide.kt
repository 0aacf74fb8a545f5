package com.dalveren.sz.mediasdk.function.productclip

import com.dalveren.sz.mediasdk.cache.utils.SSZMediaCacheUtils
import java.io.File

/**
 * The product clip guide: a video that shows how product clips are made, kept in the media SDK's
 * cache. The choose-the-products page offers it only while the file is there.
 */
object ProductClipGuide {
    @JvmStatic
    fun guideVideoPath(): String =
        File(SSZMediaCacheUtils.getPathHelper().getCacheDir(false, false), "product_clip/guide_video.mp4").path
}
