package com.google.firebase.crashlytics.internal.common;

import android.view.View;

import com.dalveren.live.livestreaming.databinding.ProductCardBinding;
import com.dalveren.live.livestreaming.feature.product.data.ProductInfoEntity;
import com.dalveren.live.livestreaming.feature.product.view.ProductCardView;
import com.dalveren.live.livestreaming.feature.product.view.PromotionLabelCallbacks;

/**
 * Stand-in for an obfuscated callback of the product's build (no class of this name in Crashlytics): a
 * product card's streaming-price count-down; when it runs out the card hides its streaming-price tag.
 */
public final class p0 implements PromotionLabelCallbacks.PromotionLabelCallback {
    private final ProductCardView view;

    public p0(ProductCardView view) {
        this.view = view;
    }

    @Override
    public void onCountdownFinished(ProductInfoEntity productInfo) {
        ProductCardBinding binding = view.binding;
        if (binding != null) {
            binding.tvStreamingPriceTag.setVisibility(View.GONE);
        }
    }
}
