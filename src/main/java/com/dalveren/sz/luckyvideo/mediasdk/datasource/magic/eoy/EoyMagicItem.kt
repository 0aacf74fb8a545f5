/*
 * Gson model for one item, mapping the JSON keys type, purchase_num and name onto private fields.
 */
package com.dalveren.sz.luckyvideo.mediasdk.datasource.magic.eoy

import com.google.gson.annotations.SerializedName

/**
 * Keys missing from the JSON keep the defaults set here, 0, 0 and an empty string.
 */
class EoyMagicItem {
    @SerializedName("type")
    private var type = 0

    @SerializedName("purchase_num")
    private var purchaseNum: Long = 0L

    @SerializedName("name")
    private var name: String = ""
}
