package com.dalveren.live.livestreaming.feature.voucher.data.entity

import androidx.annotation.Keep
import com.dalveren.sdk.bean.BaseBean
import java.io.Serializable

/** The voucher a promotion label stands for (key `voucher_label`). */
@Keep
class VoucherLabelEntity : BaseBean(), Serializable
