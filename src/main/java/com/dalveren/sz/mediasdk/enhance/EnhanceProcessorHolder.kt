package com.dalveren.sz.mediasdk.enhance

import com.dalveren.sz.mediasdk.media.SSZEnhanceInfo

/**
 * Holds the enhance model of each business, as its pages apply it to their players and medias.
 */
object EnhanceProcessorHolder {
    private val enhanceInfos = HashMap<String, SSZEnhanceInfo>()

    /** The business's enhance model, or null when none is held for it. */
    @JvmStatic
    fun getEnhanceInfo(businessId: String?): SSZEnhanceInfo? = enhanceInfos[businessId]
}
