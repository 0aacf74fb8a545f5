package com.dalveren.live.livestreaming.audience.network;

import com.dalveren.live.livestreaming.audience.entity.LiveSessionEntity;
import com.dalveren.live.network.retrofit.entity.ApiResult;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/** The live server's sessions. */
public interface LiveSessionApiService {
    /** A session, live or ended, with its stream. */
    @GET("live/session")
    Call<ApiResult<LiveSessionEntity>> getSession(@Query("session_id") long sessionId);
}
