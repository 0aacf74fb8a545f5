package com.dalveren.sz.endpoint.endpointservice.schedule

import com.dalveren.sz.endpoint.endpointservice.schedule.urlgenerate.ImageUrlGenerator
import com.dalveren.sz.endpoint.endpointservice.schedule.utils.ScheduleLogger

/**
 * Gives the download URL of a media-service image: the first that [ImageUrlGenerator] makes from
 * the MMS image config, with the endpoint's default suffix when none is asked for; null for no
 * image id or when the config has no usable endpoint for the business id.
 */
object ImgUrlScheduler {
    @JvmStatic
    fun getImgUrl(imgId: String, bizId: Int, suffix: String): String? {
        if (imgId.isEmpty()) return null
        return try {
            ImageUrlGenerator.fetchUrls(imgId, bizId, suffix.ifEmpty { null }).firstOrNull()
        } catch (e: RuntimeException) {
            ScheduleLogger.error("ImgUrlScheduler", "getImgUrl", e)
            null
        }
    }
}
