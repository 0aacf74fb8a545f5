/*
 * Screenshot event payload; the Kotlin property code is serialized under the Gson key error.
 */
package com.dalveren.react.sdk.bridge.protocol

import com.google.gson.annotations.SerializedName
import com.dalveren.g.BaseProtocol

data class ScreenshotEvent(@SerializedName("error") val code: Int, @SerializedName("message") val message: String) : BaseProtocol()
