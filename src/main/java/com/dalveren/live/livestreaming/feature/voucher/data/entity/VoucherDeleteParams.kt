/*
 * Wraps one voucher identifier as the parameters for deleting a voucher.
 */
package com.dalveren.live.livestreaming.feature.voucher.data.entity

import androidx.annotation.Keep
import com.dalveren.live.livestreaming.anchor.voucher.vouchermanager.entity.VoucherIdentifierEntity
import com.dalveren.sdk.bean.BaseBean

/**
 * Holds exactly one identifier, where VoucherPutParams holds a list.
 */
@Keep
data class VoucherDeleteParams(
        val identifier: VoucherIdentifierEntity
) : BaseBean()
