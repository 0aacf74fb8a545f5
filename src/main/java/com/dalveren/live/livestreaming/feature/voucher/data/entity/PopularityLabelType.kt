package com.dalveren.live.livestreaming.feature.voucher.data.entity

/** The kinds of a product's popularity label (`PopularityLabelEntity.type`). */
enum class PopularityLabelType(val value: Int) {
    star_rate(1),
    rank(2),
    sold_cnt(3)
}
