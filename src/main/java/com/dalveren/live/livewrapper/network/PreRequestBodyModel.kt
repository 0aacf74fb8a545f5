package com.dalveren.live.livewrapper.network

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * The live tab's pre-requested first play list, as the live server answers it: a code (0 for success), its
 * message and the data, whose `cover_webp` is the first session's cover (a base64 WebP image).
 */
class PreRequestBodyModel {
    @SerializedName("err_code")
    var code = 0

    @SerializedName("err_msg")
    var msg: String? = null

    @SerializedName("data")
    var data: JsonObject? = null

    fun getCoverWebp(): String? =
        data?.get("cover_webp")?.takeIf { it.isJsonPrimitive }?.asString
}
