/*
 * Carries one product tap to the product page: the click handler's fragment supplies the activity
 * and the context, and the loaded detail's shop and item ids go into the navigator's parameters.
 * Nothing opens when the fragment has no activity or the navigator is not set, and a failed load
 * shows a toast only while the fragment has a context.
 */
package com.dalveren.live.livestreaming.audience.fragment;

import android.app.Activity;

import com.dalveren.br.R;
import com.dalveren.live.livestreaming.feature.product.data.ProductInfoEntity;
import com.dalveren.live.livestreaming.util.ToastUtils;
import com.dalveren.sdk.ShopeeSdk;
import com.dalveren.sdk.modules.ui.navigator.NavigationPath;
import com.google.gson.JsonObject;

/**
 * A tapped product's detail has come: its product page opens from the room's page (the shop and item,
 * and whether the price or the picture was tapped); a failed load says so.
 */
public final class ProductDetailCallback {
    /**
     * The route every loaded detail is pushed to.
     */
    public static final String PRODUCT_PAGE = "@shopee-rn/product-page/PRODUCT_PAGE";

    public final AudienceProductClickHandler clickHandler;
    public final ProductInfoEntity productInfo;
    public final boolean isClickFromPrice;

    public ProductDetailCallback(AudienceProductClickHandler clickHandler, ProductInfoEntity productInfo,
                                 boolean isClickFromPrice) {
        this.clickHandler = clickHandler;
        this.productInfo = productInfo;
        this.isClickFromPrice = isClickFromPrice;
    }

    /**
     * Returns quietly when the fragment is no longer attached to an activity, so a load that ends
     * after the page left opens nothing.
     */
    public void onLoaded(ProductInfoEntity detail) {
        Activity activity = clickHandler.fragment.getActivity();
        if (activity == null || ShopeeSdk.modules == null || ShopeeSdk.modules.navigator == null) {
            return;
        }
        JsonObject params = new JsonObject();
        params.addProperty("shopid", detail.getShop_id());
        params.addProperty("itemid", detail.getItem_id());
        // The tap's flag passes through unchanged: true for the price, false for the picture.
        params.addProperty("from_price", isClickFromPrice);
        ShopeeSdk.modules.navigator.push(activity, NavigationPath.of(PRODUCT_PAGE), params);
    }

    /**
     * Without a context the failure is dropped with no toast.
     */
    public void onFailed() {
        if (clickHandler.fragment.getContext() != null) {
            ToastUtils.showStyledNormalToast(clickHandler.fragment.getContext(),
                clickHandler.fragment.getString(R.string.live_streaming_product_load_failed), false);
        }
    }
}
