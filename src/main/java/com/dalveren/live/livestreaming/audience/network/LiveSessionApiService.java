package com.dalveren.live.livestreaming.audience.network;

import com.dalveren.live.livestreaming.audience.coin.CoinInfoEntity;
import com.dalveren.live.livestreaming.audience.entity.LiveSessionEntity;
import com.dalveren.live.livestreaming.feature.luckydraw.LuckyDrawInfoEntity;
import com.dalveren.live.network.retrofit.entity.ApiResult;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/** The live server's sessions. */
public interface LiveSessionApiService {
    /** A session, live or ended, with its stream. */
    @GET("live/session")
    Call<ApiResult<LiveSessionEntity>> getSession(@Query("session_id") long sessionId);

    /** The session's lucky draw. */
    @GET("live/lucky_draw")
    Call<ApiResult<LuckyDrawInfoEntity>> getLuckyDraw(@Query("session_id") long sessionId);

    /** The coins the session gives its viewers. */
    @GET("live/coins")
    Call<ApiResult<CoinInfoEntity>> getCoins(@Query("session_id") long sessionId);
}
