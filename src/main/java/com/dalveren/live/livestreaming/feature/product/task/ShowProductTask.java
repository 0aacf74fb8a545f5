package com.dalveren.live.livestreaming.feature.product.task;

import com.dalveren.live.livestreaming.base.mvvm.BaseRepository;
import com.dalveren.live.livestreaming.base.network.NetworkRequestHelper;
import com.dalveren.live.livestreaming.feature.product.data.ProductInfoEntity;
import com.dalveren.live.livestreaming.feature.product.network.ProductService;
import com.dalveren.live.livestreaming.network.service.ServiceFactory;
import com.dalveren.live.network.NetworkException;

import kotlin.Unit;

/** Sets the product a stream shows on the live server: a product shows it, none takes the shown one off. */
public final class ShowProductTask extends BaseRepository {
    /** The stream and the product to show, or null for none. */
    public static final class Params {
        public final long streamingId;
        public final ProductInfoEntity product;

        public Params(long streamingId, ProductInfoEntity product) {
            this.streamingId = streamingId;
            this.product = product;
        }
    }

    /** The server's answer to a show. */
    public interface Callback {
        void onSuccess();

        void onFailure(NetworkException error);
    }

    public void execute(Params params, Callback callback) {
        ProductService service = ServiceFactory.create(ProductService.class);
        NetworkRequestHelper.getSimpleRequest(this, service.showProduct(params.streamingId,
                params.product != null ? params.product.getItem_id() : 0L,
                params.product != null ? params.product.getShop_id() : 0L),
            data -> {
                callback.onSuccess();
                return Unit.INSTANCE;
            },
            error -> {
                callback.onFailure(error);
                return Unit.INSTANCE;
            });
    }
}
