/*
 * Groups one item's info with its clip timing data and a replay record, which may be null.
 */
package com.dalveren.live.livestreaming.feature.product.clip.entity

import com.dalveren.live.livestreaming.audience.entity.ReplayRecordEntity
import com.dalveren.sdk.bean.BaseBean

data class ClipItem(
    val item_info: ItemInfo,

    val clip: ClipsInfo,

    val replay: ReplayRecordEntity.ReplayInfoBean?
) : BaseBean()
