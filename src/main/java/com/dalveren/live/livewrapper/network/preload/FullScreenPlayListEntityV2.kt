/*
 * Maps one JSON page of FullScreenPreloadTabItemV2 entries, together with the paging fields
 * has_more, next_offset and next_interval, a req_id, a timestamp and a cached flag.
 */
package com.dalveren.live.livewrapper.network.preload

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.dalveren.sdk.bean.BaseBean
import java.io.Serializable

/**
 * ctx_id has no default, so Kotlin callers must supply it, and it has no SerializedName, so its
 * JSON key comes from Gson's field naming.
 */
@Keep
class FullScreenPlayListEntityV2(
    @SerializedName("has_more") var hasMore: Boolean,
    @SerializedName("next_offset") var nextOffset: Int = 0,
    @SerializedName("next_interval") var nextInterval: Int = 0,
    @SerializedName("list") var list: List<FullScreenPreloadTabItemV2>? = emptyList(),
    @SerializedName("req_id") var reqId: String = "",
    @SerializedName("timestamp") var timestamp: Long = 0,
    @SerializedName("cached") var cached: Boolean = false,
    var ctx_id: String,
) :
    BaseBean(), Serializable {
}
