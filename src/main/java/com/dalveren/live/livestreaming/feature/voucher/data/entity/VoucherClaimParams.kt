/*
 * Carries the session id, promotion id, voucher code, signature and scene used to claim a voucher.
 */
package com.dalveren.live.livestreaming.feature.voucher.data.entity

import androidx.annotation.Keep
import com.dalveren.sdk.bean.BaseBean

/**
 * Fields are private, so they can only be set through the constructor; voucher_code and signature
 * may be null.
 */
@Keep
data class VoucherClaimParams(
    private var session_id: Long = 0,
    private var promotion_id: Long = 0,
    private var voucher_code: String? = null,
    private var signature: String? = null,
    private var scene: Int = 0
) : BaseBean()
