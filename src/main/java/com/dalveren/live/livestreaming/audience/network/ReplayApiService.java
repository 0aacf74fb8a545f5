package com.dalveren.live.livestreaming.audience.network;

import com.dalveren.live.livestreaming.audience.entity.ReplaySessionEntity;
import com.dalveren.live.network.retrofit.entity.ApiResult;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/** The live server's replays. */
public interface ReplayApiService {
    /** A finished session and its record. */
    @GET("live/replay")
    Call<ApiResult<ReplaySessionEntity>> getReplay(@Query("session_id") long sessionId, @Query("record_id") long recordId);
}
