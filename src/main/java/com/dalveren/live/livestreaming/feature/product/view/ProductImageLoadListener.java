package com.dalveren.live.livestreaming.feature.product.view;

import android.graphics.drawable.Drawable;

import com.dalveren.live.livestreaming.feature.product.data.ProductInfoEntity;
import com.dalveren.live.livestreaming.util.ResourceUtils;

import java.util.List;

/**
 * The shown-product card's image load: the image shows when the card still shows the product it was
 * asked for, a failure shows the default image; either way the load leaves the card's list.
 */
final class ProductImageLoadListener extends android.support.v4.media.b {
    private final AudienceProductShowView view;
    private final List<Object> requests;
    private final ProductInfoEntity product;
    private final long requestTime;

    ProductImageLoadListener(AudienceProductShowView view, List<Object> requests, ProductInfoEntity product,
                             long requestTime) {
        this.view = view;
        this.requests = requests;
        this.product = product;
        this.requestTime = requestTime;
    }

    @Override
    public void u(Object target, Object drawable) {
        requests.remove(target);
        if (view.productInfo == product && drawable instanceof Drawable) {
            view.productImage.setImageDrawable((Drawable) drawable);
        }
    }

    @Override
    public void A(Object target, Drawable placeHolder) {
    }

    @Override
    public void F(Object target, Drawable errorDrawable) {
        requests.remove(target);
        if (view.productInfo == product) {
            view.productImage.setImageDrawable(ResourceUtils.getDrawable(view.defaultImageRes));
        }
    }

    @Override
    public void k() {
    }
}
