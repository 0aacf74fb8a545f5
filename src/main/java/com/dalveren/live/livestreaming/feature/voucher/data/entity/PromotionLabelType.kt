package com.dalveren.live.livestreaming.feature.voucher.data.entity

/** The kinds of a product's promotion label (`PromotionLabelEntity.type`). */
enum class PromotionLabelType(val value: Int) {
    stream_price(1),
    upcoming_platform_stream_price(2),
    ongoing_platform_stream_price(3)
}
