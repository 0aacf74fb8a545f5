/*
 * Pairs a text transform result with the framework version, mapped to Gson field names.
 */
package com.dalveren.react.sdk.bridge.protocol

import com.google.gson.annotations.SerializedName
import com.dalveren.g.Jsonable

data class TextTransformResponse(
    @SerializedName("result") val result: String,
    @SerializedName("frameworkVersion") val frameworkVersion: String
) : Jsonable()
