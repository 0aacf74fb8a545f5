/*
 * Bundles a boost flag with optional ad and product reason objects.
 */
package com.dalveren.live.livewrapper.network.preload

import androidx.annotation.Keep
import com.dalveren.sdk.bean.BaseBean
import java.io.Serializable

@Keep
data class RecommendationExt @JvmOverloads constructor(
    val is_boost: Boolean = false,
    val ads_reason: AdsReason? = null,
    val product_reason: ProductReasonData? = null,
) : BaseBean(), Serializable {
}
