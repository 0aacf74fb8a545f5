/*
 * Describes a promotion label: its type and name, a start and end time, stock, display text,
 * promotion id and an optional voucher label.
 */
package com.dalveren.live.livestreaming.feature.voucher.data.entity

import androidx.annotation.Keep
import com.dalveren.sdk.bean.BaseBean
import java.io.Serializable

/**
 * Only type lacks a default, so it must always be given; voucher_label stays null when none is
 * passed.
 */
@Keep
data class PromotionLabelEntity(
        val type: Int,
        val type_name: String = "",
        val start_time: Long = 0,
        val end_time: Long = 0,
        val stock: Long = 0,
        val voucher_label: VoucherLabelEntity? = null,
        val text: String = "",
        val promotion_id: Long = 0
) : BaseBean(), Serializable
