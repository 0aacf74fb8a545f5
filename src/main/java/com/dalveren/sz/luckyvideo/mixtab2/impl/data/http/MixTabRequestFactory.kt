package com.dalveren.sz.luckyvideo.mixtab2.impl.data.http

import com.dalveren.sz.luckyvideo.common.utils.UrlUtils

/** Makes the mix tab's feed request: a POST of the given body to the feed path of the server. */
class MixTabRequestFactory {
    class Request(val url: String, val body: String)

    fun create(params: Map<String, Any?>): Request {
        if (UrlUtils.baseUrl == null) UrlUtils.initialize()
        return Request(UrlUtils.baseUrl!!.trimEnd('/') + "/api/v1/mixtab/feed", params["body"]?.toString() ?: "{}")
    }
}
