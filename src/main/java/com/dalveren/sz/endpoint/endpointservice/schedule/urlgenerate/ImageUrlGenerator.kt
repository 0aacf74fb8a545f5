package com.dalveren.sz.endpoint.endpointservice.schedule.urlgenerate

import com.dalveren.sz.endpoint.endpointservice.schedule.config.model.MmsImageConfigModel

/**
 * Makes the download URLs of a media-service image from the MMS image config (the scheduler's
 * "mms_image" entry): one per domain of the business id's endpoint, in the config's order, the
 * image id followed by the suffix asked for, or the endpoint's default suffix.
 */
object ImageUrlGenerator {
    @Volatile
    @JvmStatic
    var config: MmsImageConfigModel.Data? = null

    @JvmStatic
    fun fetchUrls(imageId: String, bizId: Int, suffix: String?): Array<String> {
        val endpoint = config?.configs?.get(bizId)?.endpoint
            ?: throw IllegalStateException("no MMS image endpoint for biz $bizId")
        check(!endpoint.disable) { "MMS image endpoint of biz $bizId is disabled" }
        val fileName = imageId + (suffix ?: endpoint.default_suffix)
        return endpoint.domains.map { "https://$it/$fileName" }.toTypedArray()
    }
}
