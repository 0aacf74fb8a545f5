package com.dalveren.plugins.chatinterface.offer.model;

/**
 * An offer a buyer made on an item model: how many, at what price, for which shop, item and model.
 */
public class VMOffer {
    private long offerId;
    private long shopId;
    private long itemId;
    private long modelId;
    private int buyCount;
    private long offerPrice;

    public long getOfferId() {
        return offerId;
    }

    public long getShopId() {
        return shopId;
    }

    public long getItemId() {
        return itemId;
    }

    public long getModelId() {
        return modelId;
    }

    public int getBuyCount() {
        return buyCount;
    }

    public long getOfferPrice() {
        return offerPrice;
    }
}
