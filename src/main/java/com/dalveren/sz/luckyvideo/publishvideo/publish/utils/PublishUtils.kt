package com.dalveren.sz.luckyvideo.publishvideo.publish.utils

import com.dalveren.sdk.util.JsonUtils
import com.dalveren.sz.luckyvideo.publishvideo.product.data.AddProductData
import com.dalveren.sz.mediasdk.external.event.SSZMediaPageToolUsageEvent

object PublishUtils {
    /** The products the media pages picked for the post, as their JSON hands them on; none, null. */
    @JvmStatic
    fun getAddProductData(event: SSZMediaPageToolUsageEvent): AddProductData? {
        val json = event.productInfo
        return if (json.isNullOrEmpty()) null else JsonUtils.fromJson(json, AddProductData::class.java)
    }

    /** The cover cut from a photo's crop: the crop's file with `_cover.jpg` in place of its extension. */
    @JvmStatic
    fun getCropCoverPath(cropPath: String): String {
        if (cropPath.isEmpty()) return ""
        return cropPath.substringBeforeLast('.') + "_cover.jpg"
    }
}
