package com.dalveren.plugins.chatinterface.offer.model

import com.dalveren.plugins.chatinterface.product.ItemDetailData

/**
 * An offer with the item it is for: the snapshot taken with the offer, else the current item detail.
 */
class OfferPopupData(
    val offer: VMOffer?,
    val itemDetail: ItemDetailData?,
    val itemSnapshotInfo: ItemSnapshotInfo?,
)
