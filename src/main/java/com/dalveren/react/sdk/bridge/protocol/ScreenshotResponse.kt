/*
 * Screenshot result payload; built with no arguments, data and errorMessage are null and error is
 * 0.
 */
package com.dalveren.react.sdk.bridge.protocol

import com.google.gson.annotations.SerializedName
import com.dalveren.g.BaseProtocol

data class ScreenshotResponse(@SerializedName("data") val data: String? = null,
                              @SerializedName("error") val error: Int = 0,
                              @SerializedName("errorMessage") val errorMessage: String? = null ) : BaseProtocol()
