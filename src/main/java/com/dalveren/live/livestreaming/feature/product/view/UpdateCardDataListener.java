package com.dalveren.live.livestreaming.feature.product.view;

import com.dalveren.live.livestreaming.feature.product.data.ProductInfoEntity;

/** Told when a card's data is out of date (its price's count-down ran out), with the card's product. */
public interface UpdateCardDataListener {
    void onUpdateCardData(ProductInfoEntity productInfo);
}
