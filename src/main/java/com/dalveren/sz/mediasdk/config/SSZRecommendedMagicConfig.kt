package com.dalveren.sz.mediasdk.config

/**
 * A magic effect the host recommends for the take page: the magic (id, name, cover, tab, zip and
 * type) and the text of the bubble that offers it.
 */
data class SSZRecommendedMagicConfig(
    val magicId: String? = null,
    val magicName: String? = null,
    val magicThumbnailUrl: String? = null,
    val magicTabId: String? = null,
    val magicZipMD5: String? = null,
    val magicZipUrl: String? = null,
    val magicType: Int = 0,
    val popContent: String? = null
)
