/*
 * Gson-mapped video export settings held as nullable strings for video, bitrate, audio, profile
 * and encoder.
 */
package com.dalveren.sz.mediasdk.export.config.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Every string stays null unless set; maxBFrame is nullable and defaults to 3 only when built
 * through the Kotlin constructor.
 */
@Keep
class VideoConfigModel(
    @SerializedName("video") val video: String? = null,
    @SerializedName("bitrate") val bitrate: String? = null,
    @SerializedName("audio") val audio: String? = null,
    @SerializedName("profile") val profile: String? = null,
    @SerializedName("encoder") val encoder: String? = null,
    @SerializedName("maxBFrame") val maxBFrame: Int? = 3
)
