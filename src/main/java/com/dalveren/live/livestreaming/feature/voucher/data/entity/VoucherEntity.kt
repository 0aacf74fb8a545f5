package com.dalveren.live.livestreaming.feature.voucher.data.entity

import androidx.annotation.Keep
import com.dalveren.sdk.bean.BaseBean
import java.io.Serializable

/**
 * A voucher that a product's label shows: its type (0 a discount, 1 cashback, 2 free shipping, 6 a
 * shipping discount), a fixed discount amount as the live server writes prices, else a discount
 * percentage, its cashback percentage and whether it is for the live stream only.
 */
@Keep
data class VoucherEntity(
    val voucherType: Int = 0,
    val discount_value: String = "",
    val discountPercentage: Int = 0,
    val cashbackPercentage: Int = 0,
    val isExclusive: Boolean = false
) : BaseBean(), Serializable
