/*
 * Gson model pairing a version number with a lastModified value, both defaulting to 0.
 */
package com.dalveren.sz.luckyvideo.mediasdk.datasource.magic.eoy.store

import com.google.gson.annotations.SerializedName

class MagicStoreVersion {
    @SerializedName("version")
    var version: Long = 0

    @SerializedName("lastModified")
    var lastModified: Long = 0
}
