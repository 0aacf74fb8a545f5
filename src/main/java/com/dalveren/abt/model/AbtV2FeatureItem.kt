/*
 * Gson maps JSON feature_key and feature_value onto key and nullable value.
 */
package com.dalveren.abt.model

import com.google.gson.annotations.SerializedName

data class AbtV2FeatureItem(
    @SerializedName("feature_key")
    val key: String,

    @SerializedName("feature_value")
    val value: String?
)
