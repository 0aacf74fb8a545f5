/*
 * Names one voucher by its promotion id, code and signature.
 */
package com.dalveren.live.livestreaming.feature.voucher.data.entity

import androidx.annotation.Keep
import com.dalveren.sdk.bean.BaseBean

/**
 * All three fields are private and default to zero or empty.
 */
@Keep
data class VoucherIdentifier(
    private var promotion_id: Long = 0,
    private var voucher_code: String = "",
    private var signature: String = ""
) : BaseBean()
