/*
 * Gson model that maps the id, magic_type and tab_id keys onto private fields.
 */
package com.dalveren.sz.luckyvideo.mediasdk.datasource.magic.eoy.info

import com.google.gson.annotations.SerializedName

class MagicItemInfo {
    @SerializedName("id")
    private var magicId = ""

    @SerializedName("magic_type")
    private var magicType: Int? = 0

    /**
     * The initializer copies magicType's default of 0 when the object is built, before Gson fills
     * in any fields, so {"magic_type":3} without tab_id leaves tabId at 0.
     */
    @SerializedName("tab_id")
    private var tabId: Int? = magicType
}
