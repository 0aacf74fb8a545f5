/*
 * Holds a single count, init_cnt.
 */
package com.dalveren.live.livestreaming.feature.voucher.data.entity

import androidx.annotation.Keep
import com.dalveren.sdk.bean.BaseBean

/**
 * init_cnt has no default, so it must always be supplied.
 */
@Keep
data class VoucherInitEntity(
        val init_cnt: Int
) : BaseBean()
