package com.dalveren.sz.mediasdk.sticker.framwork.stickerpicker

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The product a product sticker is made for; it travels with the picture through the crop page
 * as a Serializable extra. [image] is the image server's id of its picture.
 */
class SSZMediaProductStickerModel : Serializable {
    @SerializedName("item_id")
    var itemId: Long = 0

    @SerializedName("name")
    var name: String? = null

    @SerializedName("image")
    var image: String? = null
}
