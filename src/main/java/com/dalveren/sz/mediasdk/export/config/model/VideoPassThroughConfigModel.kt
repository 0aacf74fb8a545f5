/*
 * Gson-mapped pass-through settings: bitrate, resolution and a type read from the
 * passthroughConfig key, plus the pre-compression values under the original_ keys.
 */
package com.dalveren.sz.mediasdk.export.config.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Each Int uses -1 as its default when built from Kotlin.
 */
@Keep
class VideoPassThroughConfigModel(
    @SerializedName("bitrate") val bitrate: Int = -1,
    @SerializedName("resolution") val resolution: Int = -1,
    @SerializedName("passthroughConfig") val passThroughType: Int = -1,
    @SerializedName("original_bitrate") val bitrateBeforeCompression: Int = -1,
    @SerializedName("original_resolution") val resolutionBeforeCompression: Int = -1
)
