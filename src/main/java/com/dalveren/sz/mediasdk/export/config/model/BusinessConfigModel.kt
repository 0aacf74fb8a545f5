/*
 * Gson-mapped export settings for one business id, grouping optional video, picture, pass-through
 * and template configs under JSON keys that differ from the property names.
 */
package com.dalveren.sz.mediasdk.export.config.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class BusinessConfigModel(
    @SerializedName("id") val businessId: String? = null,
    @SerializedName("video") val videoExportConfig: VideoConfigModel? = null,
    @SerializedName("picture") val pictureExportConfig: PictureConfigModel? = null,
    @SerializedName("videoPassThrough") val videoPassThroughConfig: VideoPassThroughConfigModel? = null,
    @SerializedName("template") val templateExportConfig: TemplateConfigModel? = null
)
