package com.dalveren.multifunctionalcamera.react.protocol

import com.google.gson.r

/**
 * slcConfig defaults to null, so requests without it still parse.
 */
data class StillLivenessCheckRequestConfig(
    val slcConfig: r? = null
)
