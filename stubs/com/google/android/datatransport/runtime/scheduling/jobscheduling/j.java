package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import com.dalveren.live.livestreaming.feature.product.data.ProductInfoEntity;
import com.dalveren.live.livestreaming.feature.product.view.ProductCardNewView;
import com.dalveren.live.livestreaming.feature.product.view.PromotionLabelCallbacks;

/**
 * Stand-in for an obfuscated merged callback of the product's build (no class of this name in the
 * transport library), told apart by a case number: 8 is a product card's price count-down; when it runs
 * out the card's listener is told that the card's data is out of date.
 */
public final class j implements PromotionLabelCallbacks.PromotionLabelCallback {
    private final Object a;
    private final int b;

    public j(Object a, int b) {
        this.a = a;
        this.b = b;
    }

    @Override
    public void onCountdownFinished(ProductInfoEntity productInfo) {
        if (b == 8) {
            ProductCardNewView view = (ProductCardNewView) a;
            if (view.updateCardDataListener != null) {
                view.updateCardDataListener.onUpdateCardData(view.productInfo);
            }
        }
    }
}
