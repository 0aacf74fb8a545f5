package com.dalveren.live.livestreaming.anchor.polling.card.network;

import com.dalveren.live.livestreaming.anchor.polling.card.entity.AnchorPollingInfoEntity;
import com.dalveren.live.network.retrofit.entity.ApiResult;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/** The live server's polls. */
public interface PollingService {
    /** The session's poll with its options' shares of the votes. */
    @GET("live/polling")
    Call<ApiResult<AnchorPollingInfoEntity>> getPolling(@Query("session_id") long sessionId);
}
