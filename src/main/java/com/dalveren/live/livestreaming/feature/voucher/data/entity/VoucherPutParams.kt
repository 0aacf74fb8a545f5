/*
 * Groups a list of voucher identifiers into one set of put parameters.
 */
package com.dalveren.live.livestreaming.feature.voucher.data.entity

import androidx.annotation.Keep
import com.dalveren.live.livestreaming.anchor.voucher.vouchermanager.entity.VoucherIdentifierEntity
import com.dalveren.sdk.bean.BaseBean

/**
 * The list may be empty, and nothing here checks it for duplicates.
 */
@Keep
data class VoucherPutParams(
        val identifiers: List<VoucherIdentifierEntity>
) : BaseBean()
