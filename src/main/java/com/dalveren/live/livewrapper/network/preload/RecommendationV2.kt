/*
 * Holds the recommendation_ext object and four recommendation strings, each key fixed by
 * SerializedName.
 */
package com.dalveren.live.livewrapper.network.preload

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.dalveren.sdk.bean.BaseBean
import java.io.Serializable

@Keep
class RecommendationV2 : BaseBean(), Serializable {
    /**
     * Stays null unless the JSON carries recommendation_ext.
     */
    @SerializedName("recommendation_ext")
    var recommendationExt: RecommendationExt? = null

    @SerializedName("recommendation_algorithm")
    var recommendationAlgorithm: String = ""

    /**
     * The lowercase i in the property name does not matter, because the annotation fixes the JSON
     * key.
     */
    @SerializedName("recommendation_info")
    var recommendationinfo: String = ""

    @SerializedName("recommendation_reason")
    var recommendationReason: String = ""

    @SerializedName("video_recommendation_info")
    var videoRecommendationInfo: String = ""
}
