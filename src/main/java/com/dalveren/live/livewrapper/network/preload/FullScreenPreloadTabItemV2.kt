/*
 * Holds one preload entry read by Gson: a type number, an id, an item payload string, optional
 * webp cover data, and a nested RecommendationV2.
 */
package com.dalveren.live.livewrapper.network.preload

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.dalveren.sdk.bean.BaseBean
import java.io.Serializable

@Keep
class FullScreenPreloadTabItemV2() : BaseBean(), Serializable {
    @SerializedName("item_type")
    var itemType = 0

    @SerializedName("item_id")
    var itemId: String? = ""

    @SerializedName("item")
    var item: String? = ""

    /**
     * Starts as a fresh RecommendationV2, so callers get an object even before parsing fills it.
     */
    @SerializedName("recommendation")
    var recommendation = RecommendationV2()

    @SerializedName("cover_data_webp")
    var coverDataWebp: String? = null
    /**
     * Has no SerializedName, so Gson's naming policy decides its key.
     */
    var fromSource: String? = ""
}
