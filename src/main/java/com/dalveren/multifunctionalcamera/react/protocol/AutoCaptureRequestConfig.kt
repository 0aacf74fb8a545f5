package com.dalveren.multifunctionalcamera.react.protocol

import com.google.gson.r

/**
 * icAutoCaptureConfig stays null when the incoming config omits this field.
 */
data class AutoCaptureRequestConfig(
    val icAutoCaptureConfig: r? = null
)
