/*
 * Wraps a product and a case number into a click handler that forwards the tap to a
 * ProductCardClickListener.
 */
package com.dalveren.live.livestreaming.feature.bottomview.morepanel;

import android.view.View;

import com.dalveren.live.livestreaming.feature.product.data.ProductInfoEntity;
import com.dalveren.live.livestreaming.feature.product.view.optimization.ProductCardCallback;
import com.dalveren.live.livestreaming.feature.product.view.optimization.ProductCardClickListener;
import com.dalveren.live.livestreaming.feature.product.view.optimization.ProductCardTrackParams;

/** A product's action taps, told apart by a case number: 1 is a card's arrow, which asks for the product's more actions. */
public final class ProductActionClickListener implements View.OnClickListener {
    private final ProductCardClickListener listener;
    private final ProductInfoEntity productInfo;
    private final int caseId;

    /**
     * The listener is used without a null check on a case-1 tap, so it must be set for that case.
     */
    public ProductActionClickListener(ProductCardClickListener listener, ProductInfoEntity productInfo, int caseId) {
        this.listener = listener;
        this.productInfo = productInfo;
        this.caseId = caseId;
    }

    @Override
    public void onClick(View view) {
        // Only case 1 does anything. The popularity track is applied before the product is
        // forwarded with MORE_ACTION, and any other case number makes the tap do nothing.
        if (caseId == 1) {
            listener.applyPopularityTrack(new ProductCardTrackParams(productInfo, ProductCardCallback.MORE_ACTION));
            listener.forwardProductInfo(productInfo, ProductCardCallback.MORE_ACTION);
        }
    }
}
