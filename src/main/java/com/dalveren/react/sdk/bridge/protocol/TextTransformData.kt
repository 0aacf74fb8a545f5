package com.dalveren.react.sdk.bridge.protocol

import com.google.gson.annotations.SerializedName

/**
 * Text transform API: textTransform
 */
data class TextTransformData(
    @SerializedName("text") val text: String,
    @SerializedName("method") val method: Int
)
