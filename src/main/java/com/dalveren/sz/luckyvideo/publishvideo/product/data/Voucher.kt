package com.dalveren.sz.luckyvideo.publishvideo.product.data

import com.google.gson.annotations.SerializedName

/** A product's voucher as the coupon label shows it (VideoCouponView): free shipping or a discount. */
class Voucher {
    @SerializedName("is_free_shipping")
    var isFreeShipping: Boolean = false

    @SerializedName("discount_text")
    var discountText: String? = null
}
