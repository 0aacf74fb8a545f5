package com.dalveren.live.livestreaming.feature.voucher.network;

import com.dalveren.live.livestreaming.anchor.voucher.showmanager.entity.VoucherListItem;
import com.dalveren.live.livestreaming.feature.danmaku.entity.VoucherEntity;
import com.dalveren.live.livestreaming.feature.voucher.data.entity.VoucherClaimParams;
import com.dalveren.live.livestreaming.feature.voucher.data.entity.VoucherDeleteParams;
import com.dalveren.live.livestreaming.feature.voucher.data.entity.VoucherShowParams;
import com.dalveren.live.network.retrofit.entity.ApiResult;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.POST;
import retrofit2.http.Query;

/** The live server's vouchers of a room. */
public interface VoucherApiService {
    /** The voucher the streamer shows in the session's room; no data while none is shown. */
    @GET("live/voucher")
    Call<ApiResult<VoucherEntity>> getShownVoucher(@Query("session_id") long sessionId);

    /** Claims a voucher for the viewer. */
    @POST("live/voucher/claim")
    Call<ApiResult<Object>> claimVoucher(@Body VoucherClaimParams params);

    /** A page of the session's vouchers, for the streamer's voucher panel. */
    @GET("live/voucher/list")
    Call<ApiResult<ArrayList<VoucherListItem>>> getVoucherList(@Query("session_id") long sessionId, @Query("page") int page);

    /** The streamer shows a voucher in the session's room. */
    @POST("live/voucher/show")
    Call<ApiResult<Object>> showVoucher(@Query("session_id") long sessionId, @Body VoucherShowParams params);

    /** The streamer takes the shown voucher away from the session's room. */
    @HTTP(method = "DELETE", path = "live/voucher", hasBody = true)
    Call<ApiResult<Object>> deleteShownVoucher(@Query("session_id") long sessionId, @Body VoucherDeleteParams params);
}
