/*
 * Builds the fields a chat offer popup shows from an OfferPopupData. It copies ids, quantity and
 * offer price from the offer, and currency, name, model name, prices and the first image from the
 * item info. The item snapshot is used when present, and the live item detail only when the
 * snapshot is null. Four string setters first consult a hook through the companion perfEntry and
 * keep the old value when the hook takes over.
 */
package com.dalveren.plugins.chatinterface.offer.model

import com.appsflyer.internal.interfaces.IAFz3z
import com.dalveren.perf.ShPerfA
import com.dalveren.perf.ShPerfB
import com.dalveren.perf.ShPerfC

open class OfferPopupMessage {

    /**
     * Null when the data had no offer, in which case every id, quantity and price field stays 0.
     */
    var offer: VMOffer? = null
    var currency: String = ""
        set(value) {
            // When the hook reports it is on, the assignment is skipped and the previous value
            // stays.
            if (!ShPerfA.perf(arrayOf<Any>(value), this, perfEntry, false, 15,
                            arrayOf(String::class.java), Void.TYPE).on) {
                field = value
            }
        }
    var itemName: String = ""
        set(value) {
            if (!ShPerfA.perf(arrayOf<Any>(value), this, perfEntry, false, 18,
                            arrayOf(String::class.java), Void.TYPE).on) {
                field = value
            }
        }
    var modelName: String = ""
        set(value) {
            // When both hook checks pass, the hook's perf call runs instead of the assignment;
            // otherwise the value is stored.
            if (ShPerfC.checkNotNull(perfEntry) &&
                    ShPerfC.on(arrayOf<Any>(value), this, perfEntry, false, 20,
                            arrayOf(String::class.java), Void.TYPE)) {
                ShPerfC.perf(arrayOf<Any>(value), this, perfEntry, false, 20,
                        arrayOf(String::class.java), Void.TYPE)
            } else {
                field = value
            }
        }
    var imageUrl: String = ""
        set(value) {
            // Stores the value when no perfEntry is set, or when the first element of the hook's
            // result array is false.
            if (perfEntry == null ||
                    !(ShPerfB.perf(arrayOf<Any>(value), this, perfEntry, false, 16,
                            arrayOf(String::class.java), Void.TYPE)[0] as Boolean)) {
                field = value
            }
        }
    var quantity: Int = 0
    var price: Long = 0L
    var modelId: Long = 0L
    var shopId: Long = 0L
    var itemId: Long = 0L
    var offerId: Long = 0L
    var originalPrice: Long = 0L
    var priceBeforeDiscount: Long = 0L

    constructor()

    constructor(data: OfferPopupData, imageUrlGenerator: (imageId: String) -> String) {

        offer = data.offer
        // Each offer field falls back to 0 when offer is null, so no offer gives quantity 0 and
        // price 0.
        quantity = offer?.getBuyCount() ?: 0
        price = offer?.getOfferPrice() ?: 0L
        modelId = offer?.getModelId() ?: 0L
        shopId = offer?.getShopId() ?: 0L
        itemId = offer?.getItemId() ?: 0L
        modelId = offer?.getModelId() ?: 0L
        offerId = offer?.getOfferId() ?: 0L
        // The live item detail is used only when there is no snapshot.
        if (data.itemSnapshotInfo == null && data.itemDetail != null) {
            currency = data.itemDetail?.currency ?: ""
            itemName = data.itemDetail?.itemName ?: ""
            modelName = data.itemDetail?.getModelName(modelId) ?: ""
            // A positive modelId takes prices from the matching model, and if no model matches,
            // originalPrice and priceBeforeDiscount stay 0. A modelId of 0 or less uses the
            // item-level prices.
            if (modelId > 0) {
                data.itemDetail?.modelDetails?.firstOrNull {
                    it.modelId == modelId
                }?.run {
                    originalPrice = price
                    // Inside run, this is the matched model, so the qualified receiver is needed
                    // to assign the message's own field.
                    this@OfferPopupMessage.priceBeforeDiscount = this.priceBeforeDiscount
                }
            } else {
                originalPrice = data.itemDetail?.price ?: 0
                priceBeforeDiscount = data.itemDetail?.priceBeforeDiscount ?: 0
            }
            // Splitting an empty string yields one empty element, so images[0] always exists. For
            // example, "a,b" passes "a" to the generator, and missing images pass an empty string.
            val images: Array<String> = (data.itemDetail?.images ?: "").split(",").toTypedArray()
            imageUrl = imageUrlGenerator(images[0])
        }
        // Snapshot data is applied when present, following the same steps as the item-detail path
        // but using its models list.
        if (data.itemSnapshotInfo != null) {
            currency = data.itemSnapshotInfo?.currency ?: ""
            itemName = data.itemSnapshotInfo?.itemName ?: ""
            this.modelName = data.itemSnapshotInfo?.getModelName(modelId) ?: ""
            if (modelId > 0) {
                data.itemSnapshotInfo?.models?.firstOrNull {
                    it.modelId == modelId
                }?.run {
                    originalPrice = price
                    this@OfferPopupMessage.priceBeforeDiscount = this.priceBeforeDiscount
                }
            } else {
                originalPrice = data.itemSnapshotInfo?.price ?: 0
                priceBeforeDiscount = data.itemSnapshotInfo?.priceBeforeDiscount ?: 0
            }

            val images: Array<String> = (data.itemSnapshotInfo?.images ?: "").split(",").toTypedArray()
            imageUrl = imageUrlGenerator(images[0])
        }
    }

    companion object {
        @JvmField
        var perfEntry: IAFz3z? = null
    }
}
