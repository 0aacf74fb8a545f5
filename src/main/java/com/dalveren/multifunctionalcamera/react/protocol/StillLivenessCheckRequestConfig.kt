/*
 * Wraps an optional raw Gson JsonObject of settings, null when none is given.
 */
package com.dalveren.multifunctionalcamera.react.protocol

import com.google.gson.JsonObject

data class StillLivenessCheckRequestConfig(
    val slcConfig: JsonObject? = null
)
