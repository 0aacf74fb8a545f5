/*
 * Fetches the detail of one product in a session through the product service and hands the outcome
 * to the caller's callback: the detail on success, onFailed on error.
 */
package com.dalveren.live.livestreaming.feature.product;

import com.dalveren.live.livestreaming.audience.fragment.ProductDetailCallback;
import com.dalveren.live.livestreaming.base.mvvm.BaseRepository;
import com.dalveren.live.livestreaming.base.network.NetworkRequestHelper;
import com.dalveren.live.livestreaming.feature.product.network.ProductService;
import com.dalveren.live.livestreaming.network.service.ServiceFactory;

import kotlin.Unit;

/** Loads a product of the session from the live server for its product page. */
public final class ProductDetailLoader extends BaseRepository {
    /**
     * Creates the service on every call, and passes this repository to the request helper together
     * with the call and both handlers.
     */
    public void load(long sessionId, long itemId, long shopId, int source, ProductDetailCallback callback) {
        ProductService service = ServiceFactory.create(ProductService.class);
        NetworkRequestHelper.getSimpleRequest(this, service.getProductDetail(sessionId, itemId, shopId, source),
            detail -> {
                callback.onLoaded(detail);
                return Unit.INSTANCE;
            },
            error -> {
                // The error is not passed on; the callback only learns that the load failed.
                callback.onFailed();
                return Unit.INSTANCE;
            });
    }
}
