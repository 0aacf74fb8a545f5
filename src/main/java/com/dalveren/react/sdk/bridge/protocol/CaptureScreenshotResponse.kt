/*
 * Screenshot capture result: a path string plus integer width and height, each under an explicit
 * Gson key.
 */
package com.dalveren.react.sdk.bridge.protocol

import com.google.gson.annotations.SerializedName
import com.dalveren.g.BaseProtocol

data class CaptureScreenshotResponse(
        @SerializedName("path") val path: String,
        @SerializedName("width") val width: Int,
        @SerializedName("height") val height: Int
) : BaseProtocol()
