/*
 * Gson wrapper whose text_resource_config array becomes a FontConfig list, or stays null.
 */
package com.dalveren.sz.mediasdk.text.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class FontPackageConfig {

    @SerializedName("text_resource_config")
    var textResourceConfigList: List<FontConfig>? = null

}
