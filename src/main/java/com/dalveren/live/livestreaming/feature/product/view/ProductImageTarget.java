package com.dalveren.live.livestreaming.feature.product.view;

import android.graphics.drawable.Drawable;

import com.dalveren.br.R;
import com.dalveren.live.livestreaming.feature.product.data.ProductInfoEntity;
import com.dalveren.live.livestreaming.util.ResourceUtils;

import java.util.List;

/**
 * The streamer's shown-product card's image load: the image shows when the card still shows the product
 * it was asked for, a failure shows the default image; either way the load leaves the card's list.
 */
final class ProductImageTarget extends android.support.v4.media.b {
    private final AnchorProductShowView view;
    private final List<Object> loads;
    private final ProductInfoEntity product;

    ProductImageTarget(AnchorProductShowView view, List<Object> loads, ProductInfoEntity product, long startTime) {
        this.view = view;
        this.loads = loads;
        this.product = product;
    }

    @Override
    public void u(Object target, Object drawable) {
        loads.remove(target);
        if (view.currentProduct == product && drawable instanceof Drawable) {
            view.showProductImage.setImageDrawable((Drawable) drawable);
        }
    }

    @Override
    public void A(Object target, Drawable placeHolder) {
    }

    @Override
    public void F(Object target, Drawable errorDrawable) {
        loads.remove(target);
        if (view.currentProduct == product) {
            view.showProductImage.setImageDrawable(ResourceUtils.getDrawable(R.drawable.live_streaming_ic_show_product_default));
        }
    }

    @Override
    public void k() {
    }
}
