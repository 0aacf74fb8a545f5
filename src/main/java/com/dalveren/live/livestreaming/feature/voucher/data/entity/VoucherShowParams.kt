/*
 * Pairs a voucher string with its VoucherIdentifier.
 */
package com.dalveren.live.livestreaming.feature.voucher.data.entity

import androidx.annotation.Keep
import com.dalveren.sdk.bean.BaseBean

/**
 * Both fields are required and private, so they are set only through the constructor.
 */
@Keep
data class VoucherShowParams(
        private var voucher: String,
        private var identifier: VoucherIdentifier
) : BaseBean()
