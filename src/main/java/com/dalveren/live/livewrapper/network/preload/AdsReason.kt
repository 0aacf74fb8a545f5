/*
 * Holds an ad's id and tracking string, both nullable, the id defaulting to zero.
 */
package com.dalveren.live.livewrapper.network.preload

import androidx.annotation.Keep
import com.dalveren.sdk.bean.BaseBean
import java.io.Serializable

@Keep
data class AdsReason(val ads_id: Long? = 0, val ads_tracking_data: String? = null) : BaseBean(), Serializable {}
