package com.dalveren.plugins.chatinterface.product

/**
 * One model (variation) of an item: its id, name and prices.
 */
data class ModelDetail(
    val modelId: Long,
    val modelName: String?,
    val price: Long,
    val priceBeforeDiscount: Long,
)
