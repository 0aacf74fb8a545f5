package com.dalveren.live.livestreaming.feature.voucher.network;

import com.dalveren.live.livestreaming.feature.danmaku.entity.VoucherEntity;
import com.dalveren.live.livestreaming.feature.voucher.data.entity.VoucherClaimParams;
import com.dalveren.live.network.retrofit.entity.ApiResult;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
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
}
