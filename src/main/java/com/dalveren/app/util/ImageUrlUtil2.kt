package com.dalveren.app.util

import com.dalveren.sz.endpoint.endpointservice.schedule.urlgenerate.ImageUrlGenerator

/**
 * Makes an image's download URL from its media-service id and business id: the first URL the MMS
 * image config gives. A value that is already a URL is used as it is.
 */
object ImageUrlUtil2 {
    @JvmStatic
    fun buildUrl(imageId: String, bizId: Int): String {
        if (imageId.startsWith("http://") || imageId.startsWith("https://")) return imageId
        return ImageUrlGenerator.fetchUrls(imageId, bizId, null).first()
    }
}
