/*
 * Each listener is built for one tap and one product. On click it checks its case number: for case
 * 2 it first reports the tap to the listener's popularity tracking, then forwards the product,
 * both tagged ASK_HOST. Any other case number makes the click do nothing.
 */
package com.dalveren.addon.commonerrorhandler.impl.ui.network;

import android.view.View;

import com.dalveren.live.livestreaming.feature.product.data.ProductInfoEntity;
import com.dalveren.live.livestreaming.feature.product.view.optimization.ProductCardCallback;
import com.dalveren.live.livestreaming.feature.product.view.optimization.ProductCardClickListener;
import com.dalveren.live.livestreaming.feature.product.view.optimization.ProductCardTrackParams;

/** Product taps, told apart by a case number: 2 is a card's ask-host button, which asks the streamer to show the product. */
public final class AskHostClickListener implements View.OnClickListener {
    private final ProductCardClickListener listener;
    private final ProductInfoEntity productInfo;
    private final int caseId;

    public AskHostClickListener(ProductCardClickListener listener, ProductInfoEntity productInfo, int caseId) {
        this.listener = listener;
        this.productInfo = productInfo;
        this.caseId = caseId;
    }

    @Override
    public void onClick(View view) {
        if (caseId == 2) {
            // The tracking params carry the same product and ASK_HOST tag that the forward below
            // sends.
            listener.applyPopularityTrack(new ProductCardTrackParams(productInfo, ProductCardCallback.ASK_HOST));
            listener.forwardProductInfo(productInfo, ProductCardCallback.ASK_HOST);
        }
    }
}
