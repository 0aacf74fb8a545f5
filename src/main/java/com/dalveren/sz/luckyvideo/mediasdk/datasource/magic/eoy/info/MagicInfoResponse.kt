/*
 * Gson wrapper whose single field holds the nested "magic_info" object, which stays null if the
 * key is absent.
 */
package com.dalveren.sz.luckyvideo.mediasdk.datasource.magic.eoy.info

import com.google.gson.annotations.SerializedName

class MagicInfoResponse {
    @SerializedName("magic_info")
    private var magicInfo: MagicItemInfo? = null
}
