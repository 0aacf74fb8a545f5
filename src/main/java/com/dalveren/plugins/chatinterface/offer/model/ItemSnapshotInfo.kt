package com.dalveren.plugins.chatinterface.offer.model

import com.dalveren.plugins.chatinterface.product.ModelDetail

/**
 * The item as it was when the offer was made: name, currency, prices, images and models.
 */
class ItemSnapshotInfo(
    val itemName: String?,
    val currency: String?,
    val price: Long,
    val priceBeforeDiscount: Long,
    val images: String?,
    val models: List<ModelDetail>?,
) {
    fun getModelName(modelId: Long): String =
        if (modelId > 0) models?.firstOrNull { it.modelId == modelId }?.modelName ?: "" else ""
}
