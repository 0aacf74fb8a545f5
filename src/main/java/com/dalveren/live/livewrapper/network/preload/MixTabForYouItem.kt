/*
 * Holds one mixed-feed entry read by Gson: a business type number, a business id and payload
 * string, and a recommendation string.
 */
package com.dalveren.live.livewrapper.network.preload

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.dalveren.sdk.bean.BaseBean
import java.io.Serializable

@Keep
class MixTabForYouItem : BaseBean(), Serializable {

    @SerializedName("biz_type")
    var bizType = 0

    @SerializedName("biz_id")
    var bizId: String? = ""

    @SerializedName("biz_data")
    var bizData: String? = ""

    /**
     * Unlike FullScreenPreloadTabItemV2, recommendation stays a plain string rather than a
     * RecommendationV2 object.
     */
    @SerializedName("recommendation")
    var recommendation: String? = ""

    /**
     * Has no SerializedName, so Gson's naming policy decides its key.
     */
    var fromSource: String? = ""
}
