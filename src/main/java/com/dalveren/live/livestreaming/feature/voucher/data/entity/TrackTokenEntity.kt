package com.dalveren.live.livestreaming.feature.voucher.data.entity

import androidx.annotation.Keep
import com.dalveren.sdk.bean.BaseBean
import java.io.Serializable

/** The tracking tokens the live server hands with a product or voucher (key `track_tokens`). */
@Keep
class TrackTokenEntity : BaseBean(), Serializable
