/*
 * Holds the auto-capture settings as a raw Gson JsonObject, null when the field is absent.
 */
package com.dalveren.multifunctionalcamera.react.protocol

import com.google.gson.JsonObject

data class AutoCaptureRequestConfig(
    val icAutoCaptureConfig: JsonObject? = null
)
