package com.dalveren.live.livestreaming.anchor.voucher.vouchermanager.entity

import androidx.annotation.Keep
import com.dalveren.sdk.bean.BaseBean

/** A voucher of the streamer's list as the live server names it: promotion, code and signature. */
@Keep
data class VoucherIdentifierEntity(
    val promotion_id: Long = 0,
    val voucher_code: String = "",
    val signature: String = ""
) : BaseBean()
