package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import android.view.View;

import com.dalveren.live.livestreaming.feature.product.data.ProductInfoEntity;
import com.dalveren.live.livestreaming.feature.product.view.AutoShowProductView;
import com.dalveren.live.livestreaming.feature.product.view.PromotionLabelCallbacks;

/**
 * Stand-in for an obfuscated callback of the product's build (no class of this name in the transport
 * library): the shown product card's streaming-price count-down; when it runs out the card hides its
 * streaming-price tag.
 */
public final class o implements PromotionLabelCallbacks.PromotionLabelCallback {
    private final AutoShowProductView view;

    public o(AutoShowProductView view) {
        this.view = view;
    }

    @Override
    public void onCountdownFinished(ProductInfoEntity productInfo) {
        view.setStreamingPriceTagVisibility(View.GONE);
    }
}
