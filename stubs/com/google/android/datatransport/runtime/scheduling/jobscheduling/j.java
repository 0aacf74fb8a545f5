package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import com.dalveren.live.livestreaming.feature.product.data.ProductInfoEntity;
import com.dalveren.live.livestreaming.feature.product.view.ProductCardNewView;
import com.dalveren.live.livestreaming.feature.product.view.PromotionLabelCallbacks;

/**
 * Stand-in for an obfuscated merged callback of the product's build (no class of this name in the
 * transport library), told apart by a case number: 8 is a product card's price count-down; when it runs
 * out the card's listener is told that the card's data is out of date. 1001 (made with the take page's tool
 * panel alone): the user closed the magic panel, which the tool panel then hides.
 */
public final class j implements PromotionLabelCallbacks.PromotionLabelCallback,
        com.dalveren.sz.mediasdk.ui.view.tool.iview.ToolViewBase.DismissListener {
    private final Object a;
    private final int b;

    public j(Object a, int b) {
        this.a = a;
        this.b = b;
    }

    public j(com.dalveren.sz.mediasdk.ui.view.tool.SSZMediaToolPanel panel) {
        this(panel, 1001);
    }

    @Override
    public void onDismiss() {
        if (b == 1001) {
            ((com.dalveren.sz.mediasdk.ui.view.tool.SSZMediaToolPanel) a).togglePanel(1001, false);
        }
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
