package com.dalveren.react.modules.imageview.bridge

import com.dalveren.core.imageloader.RequestBuilder
import com.dalveren.core.imageloader.RequestUrl
import com.dalveren.core.imageloader.mms.MMSInfo
import com.dalveren.react.modules.imageview.bridge.request.MmsDataRequest
import com.dalveren.navigator.GsonProvider
import com.google.gson.JsonObject

/**
 * What a page asks an image from: a URL with its request headers, or an image of the media
 * service, whose URLs the image loader makes.
 */
class ImageSource private constructor(private val url: RequestUrl?, private val mmsInfo: MMSInfo?) {

    /** Sets this source on the request. */
    fun <T> load(builder: RequestBuilder<T>): RequestBuilder<T> =
        if (mmsInfo != null) builder.load(mmsInfo.bizId, mmsInfo.imageId, mmsInfo.suffix) else builder.load(url)

    companion object {
        /** None for an empty URL. */
        @JvmStatic
        fun fromUrl(url: String?, headers: Map<String, String>?): ImageSource? =
            if (url.isNullOrEmpty()) null else ImageSource(RequestUrl(url, headers), null)

        /**
         * The media-service image of a request: its key is the image id, its data the JSON
         * `{"bizId": ..., "suffix": ...}`. None when either is missing or the data can't be read.
         */
        @JvmStatic
        fun fromMms(request: MmsDataRequest): ImageSource? {
            val imageId = request.key
            if (imageId.isNullOrEmpty()) return null
            return try {
                val data = GsonProvider.gson.fromJson(request.data, JsonObject::class.java) ?: return null
                val bizId = data.get("bizId")?.asInt ?: return null
                val suffix = data.get("suffix")?.takeUnless { it.isJsonNull }?.asString
                ImageSource(null, MMSInfo(bizId, imageId, suffix))
            } catch (e: Exception) {
                null
            }
        }
    }
}
