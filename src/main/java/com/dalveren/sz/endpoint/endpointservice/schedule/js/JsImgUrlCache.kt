package com.dalveren.sz.endpoint.endpointservice.schedule.js

import android.util.Pair
import com.dalveren.sz.endpoint.endpointservice.schedule.urlgenerate.ImageUrlGenerator

/**
 * What the React pages need to build MMS image URLs themselves: for each business id of the MMS
 * image config whose endpoint is on, its URL prefix (`https://<first domain>/`) and default suffix.
 */
object JsImgUrlCache {
    @JvmStatic
    fun getImgUrlMap(): Map<String, Pair<String, String>> {
        val map = LinkedHashMap<String, Pair<String, String>>()
        ImageUrlGenerator.config?.configs?.forEach { (biz, config) ->
            val endpoint = config?.endpoint ?: return@forEach
            val domain = endpoint.domains?.firstOrNull()
            if (!endpoint.disable && domain != null) {
                map[biz.toString()] = Pair("https://$domain/", endpoint.default_suffix)
            }
        }
        return map
    }
}
