/*
 * Gson-mapped picture quality and max length values, with a second pair under the multiPost keys;
 * each Int defaults to -1 when built from Kotlin.
 */
package com.dalveren.sz.mediasdk.export.config.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class PictureConfigModel(
    @SerializedName("quality") val quality: Int = -1,
    @SerializedName("maxLength") val maxLength: Int = -1,
    @SerializedName("multiPostQuality") val multiPostQuality: Int = -1,
    @SerializedName("multiPostMaxLength") val multiPostMaxLength: Int = -1
)
