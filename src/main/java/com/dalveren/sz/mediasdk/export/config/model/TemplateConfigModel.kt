/*
 * Gson-mapped template export settings: video and bitrate as strings and a nullable Int tolerance,
 * all null by default.
 */
package com.dalveren.sz.mediasdk.export.config.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class TemplateConfigModel(
    @SerializedName("video") val video: String? = null,
    @SerializedName("bitrate") val bitrate: String? = null,
    @SerializedName("bitrateTolerance") val bitrateTolerance: Int? = null
)
