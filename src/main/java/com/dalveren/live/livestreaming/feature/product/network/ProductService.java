package com.dalveren.live.livestreaming.feature.product.network;

import com.dalveren.live.livestreaming.feature.product.data.AutoShowProductItem;
import com.dalveren.live.livestreaming.feature.product.data.ProductInfoEntity;
import com.dalveren.live.network.retrofit.entity.ApiResult;
import com.google.gson.JsonObject;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/** The live server's products of a session. */
public interface ProductService {
    /** The products the session shows by itself, from the given time on, at most {@code limit}. */
    @GET("live/product/auto_show")
    Call<ApiResult<List<AutoShowProductItem>>> getAutoShowProducts(@Query("session_id") long sessionId,
                                                                   @Query("start_time") long startTime,
                                                                   @Query("limit") long limit);

    /** A product of the session as its detail page opens it; {@code source} says where it was tapped. */
    @GET("live/product/detail")
    Call<ApiResult<ProductInfoEntity>> getProductDetail(@Query("session_id") long sessionId,
                                                        @Query("item_id") long itemId,
                                                        @Query("shop_id") long shopId,
                                                        @Query("source") int source);

    /** Shows the product in the stream; item and shop 0 take the shown product off. */
    @POST("live/product/show")
    Call<ApiResult<JsonObject>> showProduct(@Query("session_id") long sessionId, @Query("item_id") long itemId,
                                            @Query("shop_id") long shopId);
}
